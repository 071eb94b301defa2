/*
 * Holds a server certificate's MD5 and SHA fingerprints together with the URL they belong to, and
 * saves and loads them through the settings reader and writer. Instances come from three
 * factories: create hashes the certificate's encoded bytes, createEmpty gives a blank target for
 * readSettings, and copyWithUrl reuses another instance's fingerprints under a new URL.
 * Fingerprints are colon-separated uppercase hex strings, so two instances can be compared by
 * plain string equality.
 */
package norterex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CertificateFingerprints implements Settings3
{
	private String url;
	private String md5;
	private String sha;

	/**
	 * Compares only the two fingerprints and ignores the URLs; the first argument's md5 and sha
	 * must be non-null, because equals is called on them.
	 */
	public static boolean equalFingerprints( CertificateFingerprints kr1, CertificateFingerprints kr2 )
	{
		final boolean md5Match = kr1.getMd5().equals( kr2.getMd5() );
		final boolean shaMatch = kr1.getSha().equals( kr2.getSha() );
		final boolean equalFingerprints = md5Match && shaMatch;
		return equalFingerprints;
	}

	public static Settings3 createEmpty()
	{
		return new CertificateFingerprints( null, null, null );
	}

	public static CertificateFingerprints create( String url, X509Certificate certificate )
	{
		final String md5 = digest( certificate, "MD5" );
		final String sha = digest( certificate, "SHA" );

		return new CertificateFingerprints( url, md5, sha );
	}

	public static CertificateFingerprints copyWithUrl( String url, CertificateFingerprints original )
	{
		final CertificateFingerprints result = new CertificateFingerprints( url, original.md5, original.sha );
		return result;
	}

	private CertificateFingerprints( @Nullable String url, @Nullable String md5, @Nullable String sha )
	{
		this.url = url;
		this.md5 = md5;
		this.sha = sha;
	}

	public String getUrl()
	{
		return url;
	}

	public String getMd5()
	{
		return md5;
	}

	public String getSha()
	{
		return sha;
	}

	public boolean isComplete()
	{
		return url != null && md5 != null && sha != null;
	}

	private static String digest( X509Certificate certificate, String algorithm )
	{
		try
		{
			final byte[] cerEncoded = certificate.getEncoded();

			final MessageDigest digest;
			try
			{
				digest = MessageDigest.getInstance( algorithm );
			}
			catch ( NoSuchAlgorithmException e )
			{
				throw new CertificateException( "Can't create MD5-digest!" );
			}

			// Create fingerprint as textual hex representation of the digest
			final byte[] digested = digest.digest( cerEncoded );
			final StringBuffer sb = new StringBuffer();
			for ( int i = 0; i < digested.length; i++ )
			{
				final byte b = digested[ i ];
				appendHex( b, sb );
				// A colon goes between bytes but not after the last, so a 16-byte MD5 digest
				// yields 47 characters.
				if ( i < digested.length - 1 ) sb.append( ":" );
			}

			final String fingerprint = sb.toString();
			return fingerprint;
		}
		catch ( Throwable throwable )
		{
			// Checked exceptions from getEncoded or from the missing-algorithm case leave
			// unwrapped through rethrow.
			throw rethrow( throwable );
		}
	}

	private static void appendHex( byte b, StringBuffer sb )
	{
		final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		// Masking before the shift keeps sign extension out: byte -1 gives (0xFF & 0xF0) >> 4 = 15
		// and 0xFF & 0x0F = 15, so 'F' and 'F'.
		int b1 = ( b & 0xF0 ) >> 4;
		int b2 = ( b & 0x0F );
		sb.append( HEX_CHARS[ b1 ] );
		sb.append( HEX_CHARS[ b2 ] );
	}

	@Override
	public void writeSettings( @NotNull SettingsWriter writer )
	{
		writer.writeString( "url", url );
		writer.writeString( "md5", md5 );
		writer.writeString( "sha", sha );
	}

	@Override
	public void readSettings( @NotNull SettingsReader reader ) throws PropertyException
	{
		// Each field's current value is passed along as the default for its key.
		url = reader.readString( "url", url );
		md5 = reader.readString( "md5", md5 );
		sha = reader.readString( "sha", sha );
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// The cast to T is erased and never checked, so the compiler treats the throw as
		// unchecked; the RuntimeException return type lets callers write throw rethrow(...) so
		// that their method still ends in a throw.
		throw (T)thrown;
	}
}
