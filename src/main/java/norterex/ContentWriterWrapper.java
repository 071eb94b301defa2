package norterex;

import java.io.IOException;

/**
 * Notifies the sync listener upon modifications.
 */
final class ContentWriterWrapper
  implements DiffOptions
{
  /**
   * The writer.
   */
  private final DiffOptions delegate;
  /**
   * The sync listener.
   */
  private final FileChangeListener syncer;
  /**
   * The file.
   */
  private final RepoEntry2 node;

  /**
   * Creates a new instance of this class.
   *
   * @param pWriter
   *   the writer
   * @param pSync
   *   the sync
   * @param pFile
   *   the file
   */
  public ContentWriterWrapper(
    final DiffOptions pWriter,
    final FileChangeListener pSync,
    final RepoEntry2 pFile )
  {
    delegate = pWriter;
    syncer = pSync;
    node = pFile;
  }

  @Override
	public MergeOptions2 getState()
  {
    // State comes straight from the delegate; only writes are intercepted.
    return delegate.getState();
  }

  @Override
  public void write( final SwingDocument pModel, final TextFormat pEnc )
    throws IOException
  {
    if( pModel == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      // The listener is notified only after the delegate's write returns normally. A write that
      // throws notifies nobody.
      delegate.write( pModel, pEnc );
      syncer.onFileChanged( node.getFile() );
    }
  }
}
