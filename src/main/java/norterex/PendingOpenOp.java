/*
 * Records one deferred openFile or openDir call, with its path and revision, so it can be replayed
 * on an editor later.
 */
package norterex;

class PendingOpenOp
{

  private final boolean isFile;
  private final String path;
  private final long revision;

  public PendingOpenOp( boolean isFile, String path, long revision ) {
    this.isFile = isFile;
    this.path = path;
    this.revision = revision;
  }

  public void replayTo( SvnEditor delegate ) {
    if( isFile ) {
      delegate.openFile( path, revision );
    } else {
      delegate.openDir( path, revision );
    }
  }

}
