/*
 * Wraps another editor and holds back openDir and openFile calls until a real change needs them.
 * Opens are queued, and any change, such as an add, delete, property edit or text delta, first
 * replays the queue in order to the delegate and then forwards itself. A close that arrives while
 * opens are still queued just discards the newest queued open, so a directory or file that is
 * opened and closed with no change in between never reaches the delegate. Calls that carry no
 * change, like targetRevision, openRoot and flush, pass straight through.
 */
package norterex;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

public class DeferredEditor
  implements SvnEditor
{

  private final SvnEditor delegate;
  /**
   * Queue of PendingOpenOp entries, oldest first; it holds only opens not yet sent to the
   * delegate, and closeEdit requires it to be empty.
   */
  private final LinkedList pendingOps;

  public DeferredEditor( SvnEditor svnEditor ) {
    this.delegate = svnEditor;
    this.pendingOps = new LinkedList();
  }

  public void fetchBranch( EntryContent entryContent, String copyPath, long copyLimit ) {
    if( entryContent == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    throw new UnsupportedOperationException();
  }

  public void fetchRevision( EntryContent entryContent, long revision ) {
    if( entryContent == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    throw new UnsupportedOperationException();
  }

  public void complete() {
    throw new UnsupportedOperationException();
  }

  public void fetchPath( EntryContent entryContent ) {
    if( entryContent == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    throw new UnsupportedOperationException();
  }

  public void targetRevision( long revision ) {
    delegate.targetRevision( revision );
  }

  public void openRoot( long revision ) {
    delegate.openRoot( revision );
  }

  public void deleteEntry( String path, long revision ) {
    if( path == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // The delete needs its parent directories open in the delegate, so queued opens are sent
    // first.
    replayPending();
    delegate.deleteEntry( path, revision );
  }

  public void absentDir( String path ) {
    if( path == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    replayPending();
    delegate.absentDir( path );
  }

  public void absentFile( String path ) {
    if( path == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    replayPending();
    delegate.absentFile( path );
  }

  public void addDir( String s, String s1, long l ) {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    replayPending();
    delegate.addDir( s, s1, l );
  }

  public void openDir( String s, long l ) {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // Only queued, not forwarded; if closeDir comes before any change under this directory, the
    // entry is removed again and the delegate never sees the open.
    pendingOps.add( new PendingOpenOp( false, s, l ) );
  }

  public void changeDirProperty( String s, SVNPropertyValue svnPropertyValue )
    throws CommitException
  {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    replayPending();
    delegate.changeDirProperty( s, svnPropertyValue );
  }

  public void closeDir()
    throws ChecksumException
  {
    // Queued opens and closes pair up last-in-first-out: opening a then b and closing twice
    // removes b, then a. Once the queue is empty the open was already replayed, so the close must
    // go to the delegate.
    if( pendingOps.size() > 0 ) {
      dropLastPending();
    } else {
      delegate.closeDir();
    }
  }

  public void addFile( String s, String s1, long l ) {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    replayPending();
    delegate.addFile( s, s1, l );
  }

  public void openFile( String s, long l ) {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // Files are queued like directories, flagged true so the replay calls openFile instead of
    // openDir.
    pendingOps.add( new PendingOpenOp( true, s, l ) );
  }

  public void changeFileProperty( String s, String s1, SVNPropertyValue svnPropertyValue )
    throws CommitException
  {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( s1 == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    replayPending();
    delegate.changeFileProperty( s, s1, svnPropertyValue );
  }

  public void closeFile( String s, String s1 )
    throws ChecksumException
  {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // Same pairing as closeDir: a file closed while still queued is dropped together with its
    // pending open.
    if( pendingOps.size() > 0 ) {
      dropLastPending();
    } else {
      delegate.closeFile( s, s1 );
    }
  }

  public SVNCommitInfo closeEdit()
    throws ChecksumException
  {
    // Every open must by now have been either replayed or matched by a close; a leftover entry
    // fails the check.
    Preconditions.checkEquals( 0, pendingOps.size() );
    return delegate.closeEdit();
  }

  public void abortEdit() {
    // The queue is replayed, not discarded, before the abort is forwarded.
    replayPending();
    delegate.abortEdit();
  }

  public void applyTextDelta( String s, String s1 ) {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    replayPending();
    delegate.applyTextDelta( s, s1 );
  }

  public OutputStream textDeltaChunk( String s, SVNDiffWindow svnDiffWindow ) {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( svnDiffWindow == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    replayPending();
    return delegate.textDeltaChunk( s, svnDiffWindow );
  }

  public void textDeltaEnd( String s ) {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    replayPending();
    delegate.textDeltaEnd( s );
  }

  public void flush() {
    delegate.flush();
  }

  // Forwards the deferred openDir/openFile calls before a real change reaches the delegate.
  private void replayPending() {
    // Replays in queue order, outer directories before the items inside them, and clears the queue
    // afterwards so a later change does not open them a second time.
    for( Iterator iterator = pendingOps.iterator(); iterator.hasNext(); ((PendingOpenOp) iterator.next()).replayTo( delegate ) );
    pendingOps.clear();
  }

  private void dropLastPending() {
    // Always the newest entry, which is the innermost open still waiting; callers check that the
    // queue is non-empty first, since removeLast throws on an empty list.
    pendingOps.removeLast();
  }

}
