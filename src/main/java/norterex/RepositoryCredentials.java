/*
 * Username and password for a repository URL, building on SshCredentialsBase and its ValueStore.
 * The password lives in a PasswordSource, which each password accessor first replaces with the
 * result of withDefault. That source is written and read through saveValue and loadValue, while
 * url and username go through the plain string calls.
 */
package norterex;

import com.miratra.norterex.transport.ssh.SshCredentialsBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepositoryCredentials extends SshCredentialsBase
{
	private String url;
	private String username;
	private PasswordSource credentials;

	/**
	 * Kept only in memory: the settings calls leave it out, while copyWithUrl carries it over.
	 */
	private boolean storePassword;

	public static RepositoryCredentials create( ValueStore store )
	{
		return new RepositoryCredentials( store );
	}

	public static RepositoryCredentials createForUrl( ValueStore store, String url )
	{
		final RepositoryCredentials result = new RepositoryCredentials( store );
		result.url = url;
		return result;
	}

	public static RepositoryCredentials copyWithUrl( String url, RepositoryCredentials original )
	{
		final RepositoryCredentials result = new RepositoryCredentials( original.getStore() );
		result.storePassword = original.storePassword;

		result.url = url;
		result.username = original.username;
		// The copy shares the original's PasswordSource object and ValueStore.
		result.credentials = original.credentials;
		return result;
	}

	private RepositoryCredentials( ValueStore store )
	{
		super( store );
	}

	@Nullable
	public String getUrl()
	{
		return url;
	}

	@Nullable
	public String getUsername()
	{
		return username;
	}

	public void setUsername( @Nullable String username )
	{
		this.username = username;
	}

	public boolean hasPassword()
	{
		// hasPassword reports isPersisted, whereas isPasswordStored below reports isSet.
		credentials = withDefault( credentials );
		return credentials.isPersisted();
	}

	public boolean isPasswordStored()
	{
		credentials = withDefault( credentials );
		return credentials.isSet();
	}

	public boolean hasUrl()
	{
		return url != null;
	}

	public boolean isStorePassword()
	{
		return storePassword;
	}

	public void setStorePassword( boolean storePassword )
	{
		this.storePassword = storePassword;
	}

	@Nullable
	public String getPassword( @Nullable LoadContext context ) throws PasswordStoreCancelledException
	{
		credentials = withDefault( credentials );
		// The stored value passes through Settings2.normalize before it is returned.
		return Settings2.normalize( credentials.readPassword( context ) );
	}

	public void setPassword( @Nullable String value, boolean persisted, @Nullable LoadContext context ) throws PasswordStoreCancelledException
	{
		credentials = withDefault( credentials );
		credentials.storePassword( value, persisted, context );
	}

	@Override
	public void writeSettings( @NotNull SettingsWriter writer )
	{
		writer.writeString( "url", url );
		writer.writeString( "username", username );
		saveValue( writer, "password", credentials );
	}

	@Override
	public void readSettings( @NotNull SettingsReader reader ) throws PropertyException
	{
		url = reader.readString( "url", url );
		username = reader.readString( "username", username );
		// Replaces the PasswordSource with the loaded one instead of passing the current value as
		// a default.
		credentials = loadValue( reader, "password" );
	}
}
