/*
 * Lists the repositories of a GitHub account and turns a chosen one into an SSH clone URL. It also
 * supplies the login form and the table columns for the repository list. listRepositories hands
 * the account's user name and token to GithubRepositorySearch and rethrows ApiException as
 * IOException. fetchRepositories and buildUrl cast their general arguments to the GitHub types and
 * forward.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class GitHubProvider
		implements RepositoryProvider
{
	private final GithubRepositorySearch client;
	/**
	 * May be null; it is handed to every login panel this provider creates.
	 */
	private final GithubSettings settings;

	public GitHubProvider(GithubRepositorySearch client, GithubSettings settings)
	{
		super();

		if(client == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.client = client;
		this.settings = settings;
	}

	public String getName()
	{
		if("GitHub" == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return "GitHub";
		}
	}

	public CredentialsForm createAccountPanel(DialogOwner context)
	{
		if(context == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		GitHubLoginPanel gitHubloginpanel = new GitHubLoginPanel(context, settings);
		if(gitHubloginpanel == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return gitHubloginpanel;
		}
	}

	public List listRepositories(GitHubAccount account, LoadContext context)
			throws IOException, PasswordStoreCancelledException
	{
		if(account == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(context == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		List list;
		try
		{
			// getTokenValue runs before the search and can throw PasswordStoreCancelledException,
			// so a cancelled password prompt means no request is made.
			list = client.searchRepositories(account.getUserName(), account.getTokenValue(context));
		}
		catch(ApiException ex)
		{
			// An API error surfaces as IOException, as in GithubProvider.
			throw new IOException(ex);
		}
		if(list == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return list;
		}
	}

	/**
	 * Returns a new list of two columns, name then owner, each holding this provider.
	 */
	public List loadAccounts()
	{
		ArrayList arraylist = new ArrayList();
		arraylist.add(new NameColumn3(this, "Name"));
		arraylist.add(new OwnerColumn(this, "Owner"));
		if(arraylist == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return arraylist;
		}
	}

	/**
	 * Builds "git@", the host, ":", the account's user name, "/", the repository name and ".git".
	 * For example, user u1 and repository r1 give git@HOST:u1/r1.git. A null user name is appended
	 * as the text null.
	 */
	public String buildSshUrl(GithubRepository u, GitHubAccount account)
	{
		if(u == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(account == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("git@");
		stringbuilder.append(GitHubConstants.HOST);
		stringbuilder.append(":");
		stringbuilder.append(account.getUserName());
		stringbuilder.append('/');
		stringbuilder.append(u.getName());
		stringbuilder.append(".git");
		String s = stringbuilder.toString();
		if(s == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return s;
		}
	}

	public List fetchRepositories(Credentials settings, LoadContext context)
			throws IOException, PasswordStoreCancelledException
	{
		// The casts throw ClassCastException for credentials that are not a GitHubAccount.
		return listRepositories((GitHubAccount)settings, context);
	}

	public String buildUrl(Object instance, Credentials settings)
	{
		return buildSshUrl((GithubRepository)instance, (GitHubAccount)settings);
	}
}
