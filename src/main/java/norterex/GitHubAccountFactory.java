/*
 * Creates GitHubAccount objects that all share the ValueStore given at construction, either
 * directly or through a CredentialsCreator asked for the "github" key.
 */
package norterex;

final class GitHubAccountFactory
		implements CredentialsFactory
{
	private final ValueStore sshConfig;

	public GitHubAccountFactory(ValueStore valuestore)
	{
		super();
		if(valuestore == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			sshConfig = valuestore;
			return;
		}
	}

	public GitHubAccount createAccount()
	{
		GitHubAccount logincredentials = new GitHubAccount(sshConfig);
		if(logincredentials == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return logincredentials;
		}
	}

	/**
	 * Passes the "github" key and this factory to the creator and casts the result. A creator that
	 * returns a different Credentials type causes a ClassCastException here.
	 */
	public GitHubAccount getAccount(CredentialsCreator creator)
	{
		if(creator == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		GitHubAccount logincredentials = (GitHubAccount)creator.createCredentials("github", this);
		if(logincredentials == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return logincredentials;
		}
	}

	/**
	 * Same as createAccount.
	 */
	public GitHubAccount create()
	{
		return createAccount();
	}
}
