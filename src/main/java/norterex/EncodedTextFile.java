/*
 * Describes one text file by an encoding name and a codec, and uses both to open readers and
 * writers, encode and decode bytes, and normalize text. The factory method takes the encoding from
 * the repository attributes, falling back to the system default, and picks a line separator from
 * the repository configuration, then the attributes, then the platform. A text format set after
 * creation overrides the codec's format until it is set to null again. Instances are created only
 * through the factory method, so the encoding and codec are never null.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * A text file with a known encoding and line separator.
 */
public final class EncodedTextFile
  implements TextCodec, ReaderFactory, WriterFactory, MergeOptions2
{
  /**
   * The log.
   */
  private static final Logger2 LOG = LoggerFactory.getLogger( "norterex.text.support" );
  /**
   * The system default encoding.
   */
  private static final String DEFAULT_ENCODING = System.getProperty( "file.encoding", "UTF-8" );
  /**
   * The default line separator.
   */
  private static final String LINE_SEPARATOR = System.getProperty( "line.separator", "\n" );

  /**
   * The codec.
   */
  private final TextCodec codec;
  /**
   * The encoding.
   */
  private final String encoding;
  /**
   * The modified options on save.
   */
  private TextFormat options;

  /**
   * Returns a file for reading / writing. The encoding comes from the repository attributes,
   * else the system default encoding is used. The line separator is determined by
   * {@link #detectLineSeparator}.
   */
  public static EncodedTextFile open(final RepoEntry2 pSrc,
    final boolean pIsExisting )
  {
    if( pSrc == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {

      // Attributes are loaded from the repository root directory, so every entry of one repository
      // gets the same encoding.
      final RepoAttributes attrs = RepoAttributes.load( pSrc.getRoot().getDirectory() );
      final String encodingName = attrs.getEncoding();
      // The default is the file.encoding system property read once at class load, or UTF-8 when
      // that property is absent.
      final String encoding = encodingName != null ? encodingName : DEFAULT_ENCODING;
      final String lineSeparator = detectLineSeparator( pSrc, pIsExisting, attrs );
      // Reader and writer factories share the chosen encoding, so text read from the file is
      // written back in the same charset.
      final DefaultTextCodec codec =
        new DefaultTextCodec(
          new CharsetReaderFactory( encoding ),
          new CharsetWriterFactory( encoding ),
          TextFormat.forLineSeparator( lineSeparator ), true );
      return new EncodedTextFile( encoding, codec );
    }
  }

  /**
   * Creates a new instance of this class.
   *
   * @param pEncoding
   *   the encoding
   * @param pCodec
   *   the codec
   */
  private EncodedTextFile(
    final String pEncoding,
    final TextCodec pCodec )
  {
    super();
    if( pEncoding == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pCodec == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else {
      encoding = pEncoding;
      codec = pCodec;
    }
  }

  @Override
  @NotNull
  public Reader openReader( final InputStream pIn )
    throws IOException
  {
    if( pIn == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      final Reader res = codec.openReader( pIn );
      if( res == null ) {
        throw new IllegalStateException( "@NotNull method must not return null" );
      } else {
        return res;
      }
    }
  }

  @Override
  @NotNull
  public Writer openWriter( final OutputStream pOut )
    throws IOException
  {
    if( pOut == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      final Writer res = codec.openWriter( pOut );
      if( res == null ) {
        throw new IllegalStateException( "@NotNull method must not return null" );
      } else {
        return res;
      }
    }
  }

  @Override
	public TextFormat getOptions()
  {
    // Setting options to null makes the codec's line separator format apply again.
    return options != null ? options : codec.getOptions();
  }

  @Override
  public byte[] encode( final String pText )
  {
    return codec.encode( pText );
  }

  @Override
  public String decode( final byte[] pBytes )
  {
    return codec.decode( pBytes );
  }

  @Override
  public String normalize( final String pText )
  {
    return codec.normalize( pText );
  }

  public String getEncoding()
  {
    final String res = encoding;
    if( res == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    } else {
      return res;
    }
  }

  public void setOptions(
    final TextFormat pOptions )
  {
    options = pOptions;
  }

  /**
   * Detects the line separator with decreasing significance either from the repository configuration, the attributes or the platform default.
   */
  private static String detectLineSeparator(
    final RepoEntry2 pFile,
    final boolean pIsExisting,
    final RepoAttributes pAttrs )
  {

    // Only existing files consult the repository configuration; new files go straight to the
    // attributes.
    if( pIsExisting ) {
      final RepoConfig fs;
      try {
        fs = new RepoConfig( pFile.getRoot().getDirectory(), true );
        fs.setFile( pFile.getFile() );
      } catch( final IOException e1 ) {
        // A configuration that cannot be read returns the platform separator at once, skipping the
        // attributes check below.
        LOG.debug( e1.getMessage() );
        return LINE_SEPARATOR;
      } catch( final DetailedException e1 ) {
        LOG.debug( e1.getMessage() );
        return LINE_SEPARATOR;
      }

      // Only the exact values "lf" and "crlf" are mapped; any other value, or null, falls through
      // to the attributes.
      final String eolStyle = fs.getEolStyle( pFile.getFile() );
      if( "lf".equals( eolStyle ) ) {
        return "\n";
      } else if( "crlf".equals( eolStyle ) ) {
        return "\r\n";
      }
    }

    // Example: a configuration value of "native" falls through, and an attribute value of "crlf"
    // then yields "\r\n".
    final String s = pAttrs.getEolStyle();
    if( "lf".equals( s ) ) {
      return "\n";
    } else if( "crlf".equals( s ) ) {
      return "\r\n";
    }

    // Reached when neither source gives "lf" or "crlf"; this is the line.separator property, or
    // "\n" if it is unset.
    return LINE_SEPARATOR;
  }

}
