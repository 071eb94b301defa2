package norterex;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;

/**
 * Creates readers for a fixed charset.
 */
final class CharsetReaderFactory
  implements ReaderFactory
{
  /**
   * The charset.
   */
  final String charset;

  /**
   * Creates a new instance of this class.
   *
   * @param pCharset
   *   the charset
   */
  CharsetReaderFactory(
    final String pCharset )
  {
    super();
    charset = pCharset;
  }

  @Override
  @NotNull
  public Reader openReader( final InputStream pIn )
    throws UnsupportedEncodingException
  {
    if( pIn == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      // The charset name is resolved only here, not in the constructor. An unknown name fails with
      // UnsupportedEncodingException only when a reader is opened.
      final Reader res = new InputStreamReader( pIn, charset );
      if( res == null ) {
        throw new IllegalStateException( "@NotNull method must not return null" );
      } else {
        return res;
      }
    }
  }
}
