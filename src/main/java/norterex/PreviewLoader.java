/*
 * Loads the two sides of one change so the preview can show them. The source supplies a location
 * and a descriptor; the content factory turns the location into command parameters, and the source
 * reads the pair of contents with them. Both sides get an encoding from the resolver without
 * repository line endings, and the pair, the encodings and the shared encoding store are handed on
 * to build the preview content.
 */
package norterex;

import java.io.IOException;

/**
 * Loads the two contents of a change for the preview.
 */
final class PreviewLoader
  implements PreviewProvider
{
  private static final Logger2 LOG = LoggerFactory.getLogger( "norterex.preview" );
  /**
   * The handler.
   */
  private final PreviewSource source;
  /**
   * The content factory.
   */
  private final RepoSource contentFactory;
  /**
   * The encoding resolver.
   */
  private final EncodingResolver encodingResolver;
  /**
   * The encoding store.
   */
  private final EncodingStore encodingStore;

  /**
   * Creates a new instance of this class.
   *
   * @param pHandler
   *   the handler
   * @param pContentFactory
   *   the content factory
   * @param pEncodingResolver
   *   the encoding resolver
   * @param pEncodingStore
   *   the encoding store
   */
  public PreviewLoader(
    final PreviewSource pHandler,
    final RepoSource pContentFactory,
    final EncodingResolver pEncodingResolver,
    final EncodingStore pEncodingStore )
  {
    super();
    if( pHandler == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pContentFactory == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else if( pEncodingResolver == null ) {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    } else if( pEncodingStore == null ) {
      throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
    } else {
      source = pHandler;
      contentFactory = pContentFactory;
      encodingResolver = pEncodingResolver;
      encodingStore = pEncodingStore;
    }
  }

  @Override
	public FilePath getDescriptor()
  {
    return source.getDescriptor();
  }

  @Override
	public PreviewContent load(
    final LoadControl pLctl )
    throws IOException, PreviewLoadException
  {
    final PathResolver2 entry = source.getLocation();
    // The parameters are created before the try block and released in its finally block, so they
    // are released on success, on a null pair and on an error.
    final CommandParams params = contentFactory.createParams( entry );
    try {
      final ContentSource[] pair = source.getFilePair( params );
      // A null pair means there is nothing to preview, and null is returned instead of throwing.
      if( pair == null ) {
        return null;
      } else {
        final ContentSource left = pair[0];
        final ContentSource right = pair[1];
        // One repository entry built from the location and descriptor serves both sides, so the
        // left and right encodings are resolved identically.
        final RepoEntry2 file = new RepoFile( entry, source.getDescriptor() );
        return
          PreviewContent
            .create(
              encodingResolver.openEncodedFile( file, false ),
              encodingResolver.openEncodedFile( file, false ), left, right, encodingStore, pLctl );
      }
    } catch( final DetailedException e ) {
      // The DetailedException is logged with its stack trace, then rethrown as an IOException that
      // carries only the message.
      LOG.error( e.getMessage(), e );
      throw new IOException( e.getMessage() );
    } finally {
      params.release();
    }
  }
}
