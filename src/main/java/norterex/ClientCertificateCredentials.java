/*
 * A client certificate key bound to a repository URL, stored through the settings writer and
 * reader under the keys url and privateKey. It counts as valid only when it has a URL and a key
 * whose own isValid check passes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ClientCertificateCredentials implements Settings3
{
	private ClientKey key;
	private String url;

	/**
	 * Kept only in memory: writeSettings and readSettings leave it out, though copyWithUrl carries
	 * it over.
	 */
	private boolean storeKey;

	public static ClientCertificateCredentials createEmpty()
	{
		return new ClientCertificateCredentials( null );
	}

	public static ClientCertificateCredentials createForUrl( @NotNull String url )
	{
		return new ClientCertificateCredentials( url );
	}

	public static ClientCertificateCredentials copyWithUrl( String url, ClientCertificateCredentials original )
	{
		final ClientCertificateCredentials result = new ClientCertificateCredentials( url );
		result.storeKey = original.storeKey;
		// The copy shares the same ClientKey object as the original.
		result.key = original.key;

		return result;
	}

	private ClientCertificateCredentials( String url )
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	public ClientKey getKey()
	{
		return key;
	}

	public void setKey( ClientKey key )
	{
		this.key = key;
	}

	public boolean isValid()
	{
		return url != null && key != null && key.isValid();
	}

	public boolean isStoreKey()
	{
		return storeKey;
	}

	public void setStoreKey( boolean storeKey )
	{
		this.storeKey = storeKey;
	}

	@Override
	public void writeSettings( @NotNull SettingsWriter writer ) throws PropertyException
	{
		writer.writeString( "url", url );
		writer.writeObject( "privateKey", key );
	}

	@Override
	public void readSettings( @NotNull SettingsReader reader ) throws PropertyException
	{
		url = reader.readString( "url", url );
		key = (ClientKey)reader.readObject( "privateKey", key );
	}
}
