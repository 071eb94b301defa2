package norterex;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Creates writers for a fixed charset.
 */
final class CharsetWriterFactory
  implements WriterFactory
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
  CharsetWriterFactory(
    final String pCharset )
  {
    super();
    charset = pCharset;
  }

  @Override
  @NotNull
  public Writer openWriter( final OutputStream pOut )
    throws UnsupportedEncodingException
  {
    if( pOut == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      // The charset name is resolved only here, not in the constructor. An unknown name fails with
      // UnsupportedEncodingException only when a writer is opened.
      final Writer res = new OutputStreamWriter( pOut, charset );
      if( res == null ) {
        throw new IllegalStateException( "@NotNull method must not return null" );
      } else {
        return res;
      }
    }
  }
}
