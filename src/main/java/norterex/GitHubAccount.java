/*
 * Holds a user name and a token for a GitHub login, built on an SSH credentials base that supplies
 * withDefault, loadValue and saveValue for the token. The password methods of the Credentials
 * interface map onto the token methods, so reading or setting a "password" reads or stores the
 * token. Settings are kept under the keys "userName" and "token".
 */
package norterex;

import com.miratra.norterex.transport.ssh.SshCredentialsBase;

final class GitHubAccount extends SshCredentialsBase
		implements Credentials
{
	private String userName;
	/**
	 * Null after logout; replaced through withDefault on the first read or login.
	 */
	private PasswordSource token;

	public GitHubAccount(ValueStore valuestore)
	{
		super(valuestore);
	}

	/**
	 * Needs both a user name and a token that ValueChecks.hasValue accepts; hasToken, by contrast,
	 * checks only that the token reference is non-null.
	 */
	@Override
	public boolean isAuthenticated()
	{
		return userName != null && ValueChecks.hasValue(token);
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String s)
	{
		userName = s;
	}

	public boolean hasToken()
	{
		return token != null;
	}

	public boolean hasPassword()
	{
		return hasToken();
	}

	public String getPassword(LoadContext context) throws PasswordStoreCancelledException
	{
		return getTokenValue(context);
	}

	public void setPassword(String password, LoadContext context) throws PasswordStoreCancelledException
	{
		login(password, context);
	}

	public void clearPassword()
	{
		logout();
	}

	/**
	 * The token is first passed through withDefault, and the result is kept in the field, so later
	 * reads and logins reuse the same object. Reading may throw PasswordStoreCancelledException.
	 */
	public String getTokenValue(LoadContext context) throws PasswordStoreCancelledException
	{
		token = withDefault(token);
		return token.readPassword(context);
	}

	/**
	 * Stores the given text as the token's value through the same withDefault step as
	 * getTokenValue.
	 */
	public void login(String password, LoadContext context) throws PasswordStoreCancelledException
	{
		if(password == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(context == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		token = withDefault(token);
		token.storePassword(password, true, context);
	}

	/**
	 * Drops only the token reference; the user name stays, which is why
	 * GitHubLoginPanel.clearAccount clears it separately.
	 */
	@Override
	public void logout()
	{
		token = null;
	}

	@Override
	public void readSettings(SettingsReader settingsreader) throws PropertyException
	{
		if(settingsreader == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A missing "userName" key leaves the name null, which makes isAuthenticated false.
		userName = settingsreader.getString("userName", null);
		token = loadValue(settingsreader, "token");
	}

	@Override
	public void writeSettings(SettingsWriter settingswriter)
	{
		if(settingswriter == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			settingswriter.putString("userName", userName);
			saveValue(settingswriter, "token", token);
			return;
		}
	}
}
