/*
 * Builds one Git commit per fetched Subversion revision of a branch. fetchBranch or fetchRevision
 * selects the branch and forwards to the path tracker, and property changes go to the tracker too.
 * complete finishes the change source, and createCommit then writes the commit with parents from
 * the parent selector, records commit mappings through storeCommit and storeCommitWithTree,
 * optionally writes a tag, notifies the result handler and adds the commit to the branch's
 * revision history. setFetchContext must be called before any fetch, since logging, parent
 * selection and commit metadata all read the fetch context; record storage goes to a delegate sink
 * when one is set.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.TagBuilder;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;

public class SvnFetchEditor
  extends BaseEditor
  implements SyncListener, CommitSink
{

  private final SvnGitRepository repo;
  private final RemoteBranch svnRepo;
  private final EditSource changeSource;
  private final PathTracker pathTracker;
  /**
   * When true, a commit on a branch listed in the merge info entry also gets an annotated tag.
   */
  private final boolean createTag;
  private ParentSelector parentSelector;
  private FetchContext fetchContext;
  private EntryContent branch;
  private Callback3 resultHandler;
  private CommitId2 lastCommit;
  /**
   * cachedParents replaces the tracker's merge parents, but only for the revision equal to
   * cachedRevision; the initial -1 means no cache applies.
   */
  private long cachedRevision;
  private Collection cachedParents;
  private CommitSink delegate;
  private MergeInfoResolver mergeInfoResolver;

  public SvnFetchEditor( EditSource changeSource,
                         SvnGitRepository repo,
                         RemoteBranch svnRepo,
                         ParentSelector parentSelector,
                         PathTracker pathTracker,
                         boolean createTag )
  {
    this.repo = repo;
    this.svnRepo = svnRepo;
    this.changeSource = changeSource;
    this.parentSelector = parentSelector;
    this.pathTracker = pathTracker;
    this.createTag = createTag;
    this.resultHandler = Callback3.DEFAULT;
    this.cachedRevision = -1;
    this.mergeInfoResolver = MergeInfoResolver.DEFAULT;
  }

  public SvnFetchEditor( EditSource changeSource,
                         SvnGitRepository repo,
                         RemoteBranch svnRepo,
                         boolean useCachedHistory,
                         String historyRoot,
                         boolean createTag )
  {
    // Cached history pairs the cached parent selector with PlainSyncEditor; otherwise merge
    // parents come from svn:mergeinfo through MergeInfoSyncEditor.
    this( changeSource,
          repo,
          svnRepo,
          useCachedHistory ?
            ParentSelector.CACHED : ParentSelector.DEFAULT,
          useCachedHistory ?
            new PlainSyncEditor( changeSource, repo, svnRepo, historyRoot )
            : new MergeInfoSyncEditor( changeSource, repo, svnRepo, historyRoot ),
          createTag );
  }

  public CommitId2 getLastCommit() {
    return lastCommit;
  }

  public void setParentSelector( ParentSelector parentSelector ) {
    this.parentSelector = parentSelector;
  }

  public ParentSelector getParentSelector() {
    return this.parentSelector;
  }

  public void setChangeSourceFlag( boolean flag ) {
    changeSource.setFlag( flag );
  }

  public void setCachedParents( Collection cachedParents ) {
    this.cachedParents = cachedParents;
  }

  public void setCachedRevision( long cachedRevision ) {
    this.cachedRevision = cachedRevision;
  }

  public void setFetchContext( FetchContext fetchContext ) {
    // The tracker shares the same context, so both are updated together before the next fetch.
    this.pathTracker.setFetchContext( fetchContext );
    this.fetchContext = fetchContext;
  }

  public void setMergeInfoResolver( MergeInfoResolver mergeInfoResolver ) {
    this.mergeInfoResolver = mergeInfoResolver;
  }

  @Override
  public void targetRevision( long l ) {
    // ignore
  }

  public void storeCommit( SvnGitRepository repo, CommitRecord commitRecord ) {
    // With no delegate, the record is written directly and the entry is then removed from the
    // repository.
    if( delegate != null )
      delegate.storeCommit( repo, commitRecord );
    else {
      CommitWriter.store( repo, commitRecord );
      repo.deleteEntry( commitRecord );
    }
  }

  public void storeCommitWithTree( SvnGitRepository repo,
                                   CommitRecord commitRecord,
                                   CommitId2 commitId,
                                   boolean reopenRepository )
  {
    if( delegate != null )
      delegate.storeCommitWithTree( repo, commitRecord, commitId, reopenRepository );
    else {
      // After the local write the repository is reopened.
      CommitWriter.storeWithTree( repo, commitRecord, commitId, reopenRepository );
      repo.reopen();
    }
  }

  @Override
  public void fetchBranch( EntryContent entry,
                           String copyFromPath,
                           long copyFromRevision )
  {
    if( entry == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    pathTracker.fetchBranch( entry,
                             copyFromPath, copyFromRevision );
    // The branch stays set until createCommit clears it at the end of complete.
    branch = entry;
    Preconditions.getLogger().debug( "fetching: branch = "
                                     + branch.getRecord()
                                     + ", revision = "
                                     + fetchContext.getRevision() );
    // Cleared so that getLastCommit reports nothing until this branch's commit is written.
    lastCommit = null;
  }

  @Override
  public void fetchPath( EntryContent entryContent ) {
    if( entryContent == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // Outside compatibility mode, the commit recorded for the previous revision is stored first,
    // with a record from the merge info resolver. Example: for revision 42 the history is asked
    // for the commit at 41 and, if one exists, findRevision(41, 1) gives the revision for the
    // record.
    if( !repo.isCompatibilityMode() ) {
      long revision = fetchContext.getRevision();
      RevisionHistory revisionHistory = svnRepo.getHistory( entryContent.getRecord() );
      CommitId2 commitId = revisionHistory.getCommit( revision - 1 );
      if( commitId != null ) {
        long revisionId
        = revisionHistory.findRevision( revision - 1, 1 ) ;
        CommitRecord commitRecord
        = mergeInfoResolver.createRecord( svnRepo.getSettings().getBranchStore() ,
                                          entryContent ,
                                          revisionId );
        storeCommitWithTree( repo,
                             commitRecord,
                             commitId,
                             true );
      }
    }
    // The entry's own record is stored in either mode.
    storeCommit( repo, entryContent.getRecord() );
  }

  @Override
  public SVNCommitInfo closeEdit() {
    // No commit info is produced; commits are written in complete instead.
    return null;
  }

  @Override
  public void changeDirProperty( String name, SVNPropertyValue value )
    throws CommitException
  {
    if( name == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    pathTracker.changeDirProperty( name, value );
  }

  @Override
  public void fetchRevision( EntryContent entry, long revision )
  {
    if( entry == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    pathTracker.fetchRevision( entry,
                               revision );
    branch = entry;
    Preconditions.getLogger().debug( "fetching: branch = "
                                     + branch.getRecord()
                                     + ", revision = "
                                     + fetchContext.getRevision() );
    lastCommit = null;
  }

  @Override
  public void complete() {
    pathTracker.complete();
    changeSource.finish();
    // The change source must be finished before its tree is read.
    createCommit( changeSource.getTree() );
  }

  public void setDelegate( CommitSink delegate ) {
    this.delegate = delegate;
  }

  public void setResultHandler( Callback3 resultHandler ) {
    this.resultHandler = resultHandler;
  }

  private void createCommit( CommitId2 commitId ) {
    if( commitId == null ) {
      // A null tree id means there is no content, so an empty tree is written and committed.
      commitId = new EntryTree().writeTree( repo );
    }
    CommitBuilder commitBuilder = new CommitBuilder();
    commitBuilder.setTreeId( CommitId2.toObjectId( commitId ) );
    commitBuilder.setAuthor( fetchContext.getAuthor() );
    commitBuilder.setCommitter( fetchContext.getAuthor() );
    // When the repository allows this branch's id, the commit is written without parents, and the
    // history is cleared further down.
    List parentCommits
      = repo.isAllowed( svnRepo.getId() ) ?
          Collections.emptyList()
          : getParentCommits( fetchContext.getRevision() );
    ObjectId[] ids = new ObjectId[ parentCommits.size() ];
    for( int i = 0; i < ids.length; i++ ) {
      ids[ i ] = (( CommitId2 )parentCommits.get( i )).getObjectId();
    }
    commitBuilder.setParentIds( ids );
    String branchName = branch.getPath();
    SvnUrl url
      = fetchContext.getUrlResolver()
      .toUrl( branchName, true );
    CommitSignature commitSignature
      =  new CommitSignature(
            url,
            fetchContext.getRevision(),
            fetchContext.getDate() );
    // The signature carries the branch URL, revision and date alongside the message.
    lastCommit
      = repo.getInserter().insertCommit(
            commitBuilder,
            fetchContext.getMessage(),
            commitSignature );
    Preconditions.getLogger().info( "fetched: hash = "
                                    + lastCommit
                                    + ", branch = "
                                    + branch.getRecord()
                                    + ", revision = "
                                    + fetchContext.getRevision() );
    RevisionHistory revisionHistory = svnRepo.getHistory( branch.getRecord() );
    // Runs with the final parent list, to decide whether the previous revision's commit is already
    // a parent.
    recordPendingMerge( branch, revisionHistory, fetchContext.getRevision(), parentCommits );
    storeCommitWithTree( repo,
                         branch.getRecord(),
                         lastCommit,
                         true );
    if( createTag ) {
      // Tags are written only for branches the merge info entry lists, and the tag's own record is
      // loaded from that entry.
      if( hasMergeInfo( svnRepo, branch ) ) {
        CommitId2 tagCommit = createTag( commitBuilder );
        CommitRecord commitRecord
          = loadMergeInfo( svnRepo,
                           branch );
        storeCommitWithTree( repo,
                             commitRecord,
                             tagCommit,
                             true );
      }
    }
    resultHandler.onCommit( lastCommit,
                            branch,
                            fetchContext.getRevision() );
    // Clearing before adding leaves the new commit as the only entry in this history when the
    // repository allows the branch.
    if( this.repo.isAllowed( svnRepo.getId() ) )
      revisionHistory.clear();
    revisionHistory.addCommit( lastCommit, fetchContext.getRevision() );
    // Clearing the branch means another complete needs a fetchBranch or fetchRevision first.
    branch = null;
  }

  private CommitId2 createTag( CommitBuilder commitBuilder ) {
    if( commitBuilder == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    CommitId2 targetCommit
      = resolveCommit( lastCommit,
                       commitBuilder );
    TagBuilder tagBuilder = new TagBuilder();
    tagBuilder.setMessage( fetchContext.getMessage() );
    // The tag is named after the branch record and reuses the revision's message and committer.
    tagBuilder.setObjectId( targetCommit.getObjectId(),
                            Constants.OBJ_COMMIT );
    tagBuilder.setTagger( commitBuilder.getCommitter() );
    tagBuilder.setTag( branch.getRecord().getName() );
    CommitId2 tagId = repo.writeTag( tagBuilder );
    if( tagId == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return tagId;
  }

  // Tags the first parent instead of the new commit when the tracked path kept the parent's tree.
  private CommitId2 resolveCommit( CommitId2 atomicCommit,
                                  CommitBuilder commitBuilder )
  {
    if( atomicCommit == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( commitBuilder == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    ObjectId[] parentIds
      = commitBuilder.getParentIds();
    // Example: a branch copied with no edits has the same tree as its first parent, so the tag
    // points at that parent; a commit without parents, or one whose content changed, is tagged
    // itself.
    if( parentIds == null
        || parentIds.length == 0 ) {
      if( atomicCommit != null ) {
        return atomicCommit;
      }
    } else if( !shouldTrackPath( branch,
                                 fetchContext ) )
    {
      if( atomicCommit != null ) {
        return atomicCommit;
      }
    } else {
      ObjectId treeId = commitBuilder.getTreeId();
      CommitId2 parentCommit = CommitId2.fromObjectId( parentIds[ 0 ] );
      // Only the first parent's tree is compared.
      if( !repo.getTreeId( parentCommit )
            .getObjectId()
            .equals( treeId ) )
      {
        if( atomicCommit != null ) {
          return atomicCommit;
        }
      } else if( parentCommit != null ) {
        return parentCommit;
      }
    }
    throw new IllegalStateException( "@NotNull method must not return null" );
  }

  private boolean shouldTrackPath( EntryContent entry,
                                   FetchContext fetchContext )
  {
    PathChange change
      = fetchContext.getChanges()
      .getChange( entry.getPath() );
    // Only a path that this revision copied and also added or replaced is tracked.
    if( change != null
        && change.isCopied()
        && ( change.isAdded()
             || change.isReplaced() ) )
    {
      return true;
    }
    return false;
  }

  private void recordPendingMerge( EntryContent entry,
                                   RevisionHistory revisionHistory,
                                   long revision,
                                   List parentCommits )
  {
    // findRevision in mode 0 looks up a revision relative to revision - 1; a result of -1, or no
    // commit at that revision, ends the method.
    long sourceRevision
      = revisionHistory.findRevision(
          revision - 1, 0 );
    if( sourceRevision == -1 ) {
      return;
    }
    CommitId2 sourceCommit
      = revisionHistory.getCommit( sourceRevision );
    if( sourceCommit == null ) {
      return;
    }
    boolean sourceInParents = false;
    Iterator iterator
      = parentCommits.iterator();

    // The loop does not stop at a match; any equal parent sets the flag.
    while( iterator.hasNext() ) {
      CommitId2 parent = ( CommitId2 )iterator.next();

      if( parent.equals( sourceCommit ) ) {
        sourceInParents = true;
      }
    }

    // Only a source commit that is not already a parent of the new commit gets a record tying it
    // to the branch entry at its revision.
    if( !sourceInParents ) {
      CommitRecord commitRecord
        = mergeInfoResolver.createRecord( svnRepo.getSettings().getBranchStore() ,
                                          entry,
                                          sourceRevision );
      storeCommitWithTree( repo,
                           commitRecord,
                           sourceCommit,
                           false );
    }
  }

  private List getParentCommits( long revision ) {
    CommitId2 lastRealCommit = pathTracker.getLastRealCommit();
    CommitId2 lastPseudoCommit = pathTracker.getLastPseudoCommit();
    List pendingCommits;
    // Cached parents are copied into a new list, so the selector receives a list of its own rather
    // than the cached collection.
    if( cachedParents == null
        || cachedRevision != revision ) {
      pendingCommits = pathTracker.getMergeParents();
    } else {
      pendingCommits = new ArrayList();
      pendingCommits.addAll( cachedParents );
    }
    // The tracker's last real and pseudo commits go to the selector together with the candidate
    // merge parents, and its result becomes the parent list in commit order.
    return parentSelector.selectParents( lastRealCommit,
                                         lastPseudoCommit,
                                         pendingCommits );
  }

  private static boolean hasMergeInfo( RemoteBranch repo,
                                       EntryContent branch )
  {
    if( branch == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    EntryContent mergeInfoBranch
      = repo.getSettings()
      .getBranchStore()
      .getMergeInfoEntry();
    // False when no merge info entry exists, so createCommit writes no tag then.
    return mergeInfoBranch != null
           && mergeInfoBranch.containsPath( branch.getPath() );
  }

  private static CommitRecord loadMergeInfo( RemoteBranch repo,
                                             EntryContent branch )
  {
    if( repo == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( branch == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    EntryContent mergeInfoBranch
      = Preconditions.checkNotNull( repo.getSettings().getBranchStore().getMergeInfoEntry() );
    // hasMergeInfo has already confirmed that the entry exists and contains the branch path; the
    // child's text is parsed as a commit record.
    String historyData
      = Preconditions.<String>checkNotNull( mergeInfoBranch.getChildPath( branch.getPath() ) );
    CommitRecord commitRecord
      = CommitRecord.parse( historyData );
    if( commitRecord == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return commitRecord;
  }

}
