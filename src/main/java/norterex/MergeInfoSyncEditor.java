/*
 * Turns svn:mergeinfo property values seen during a fetch into extra merge parents for the commit
 * being built. changeDirProperty records the head commit and hands the property to applyMergeInfo,
 * which parses it into paths with revision ranges. collectMergeSources and collectRanges map each
 * path's ranges to its newest commit, collectNewCommits keeps those not yet in the head's history,
 * a parent check drops commits with unmerged ancestry, and filterTips keeps only commits that are
 * not ancestors of another candidate. The survivors are added to the inherited mergeParents, and
 * fetchBranch and fetchRevision reset the per-branch state first.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;

public class MergeInfoSyncEditor
  extends AbstractSyncEditor
{

  /**
   * Repository path prefix without a leading slash; when non-empty, mergeinfo paths outside it are
   * ignored and the prefix is stripped from the rest.
   */
  private final String rootPath;

  /**
   * Set by changeDirProperty before applyMergeInfo runs and read later by collectNewCommits, so
   * applyMergeInfo relies on it being current.
   */
  private CommitId2 headCommit;

  public MergeInfoSyncEditor( EditSource changeSource,
                              SvnGitRepository repo,
                              RemoteBranch svnRepo,
                              String rootPath )
  {
    super( changeSource, repo, svnRepo );
    this.rootPath = rootPath;
  }

  @Override
  public void fetchBranch( EntryContent entry,
                           String copyFromPath,
                           long copyFromRevision )
  {
    if( entry == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    resetState();
    // Unlike fetchRevision, a copied branch never gets a revision commit; only the branch commit
    // is looked up.
    revisionCommit = null;
    branchCommit = findBranchCommit( fetchContext, entry );
  }

  @Override
  public void fetchRevision( EntryContent entry, long revision ) {
    if( entry == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    resetState();
    // For a path this revision adds or replaces, shouldSync is false and the revision commit stays
    // null.
    revisionCommit = shouldSync( fetchContext,
                                 entry )
           ? findRevisionCommit( entry )
           : null;
    branchCommit = findBranchCommit( fetchContext, entry );
  }

  @Override
  public void changeDirProperty( String s, SVNPropertyValue svnPropertyValue ) {
    if( s == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // Only a string-valued svn:mergeinfo counts, and only when the change source has merge info
    // enabled; a null value is ignored.
    if( changeSource.isMergeInfoEnabled()
        && svnPropertyValue != null
        && svnPropertyValue.isString()
        && "svn:mergeinfo".equals( s ) )
    {
      headCommit = getHeadCommit();
      // Without a head commit there is no history to compare merged commits against, so the
      // property is skipped.
      if( headCommit == null ) {
        return;
      }
      applyMergeInfo( svnPropertyValue.getString(),
                      repo,
                      svnRepo );
    }
  }

  @SneakyThrows
  protected void applyMergeInfo( String svnMergeInfo,
                                 SvnGitRepository repo,
                                 RemoteBranch svnRepo )
  {
    Map revRangeHashMap;
    try {
      // The result maps each merge source path to an SVNMergeRangeList; malformed text makes the
      // parse throw, and the whole property is then ignored.
      revRangeHashMap
      = SVNMergeInfoUtil.parseMergeInfo( new StringBuffer( svnMergeInfo ),
                                         null );
    } catch( SVNException e ) {
      return;
    }
    CommitId2 targetCommitId = getHeadCommit();
    if( targetCommitId == null ) {
      return;
    }
    RevWalk walk
      = new RevWalk( repo.getRepository() );
    try {
      RevCommit targetCommit = walk.parseCommit( targetCommitId.getObjectId() );
      Map sourceDeps = new HashMap();
      Map targetDeps = new HashMap();
      Set sourceCommitIds = new HashSet();
      List commitList
        = collectMergeSources( repo, svnRepo, revRangeHashMap, walk, sourceDeps, targetDeps, sourceCommitIds );
      List pendingCommits = new ArrayList();
      collectNewCommits( walk, commitList, pendingCommits );
      Iterator iterator = pendingCommits.iterator();
      List prunedCommits = new ArrayList();
      // Parents of the head commit mark where a candidate's history joins the branch's own
      // history.
      List targetParents = AttributeWriter.getParents( repo, targetCommit );
      RevCommit pending;
      // A candidate without parents is kept, since the inner loop never clears parentsValid.
      // Example: head has parent P; a candidate whose parents are S then P is kept when S is in
      // sourceCommitIds, and reaching P ends the check.
      for( ; iterator.hasNext(); ) {
        pending = ( RevCommit )iterator.next();
        List parents = AttributeWriter.getParents( repo, pending );
        boolean targetIsAncestor = false;
        boolean parentsValid = true;
        // Keep the commit only if its parents up to the shared history all come from the merged ranges
        for( Iterator iterator1 = parents.iterator(); iterator1.hasNext(); ) {
          RevCommit parent = ( RevCommit )iterator1.next();
          for( Iterator iterator2 = targetParents.iterator(); iterator2.hasNext(); ) {
            RevCommit targetParent = ( RevCommit )iterator2.next();
            if( parent.getId().equals( targetParent.getId() ) ) {
              targetIsAncestor = true;
              break;
            }
          }
          if( targetIsAncestor ) {
            break;
          }
          if( !sourceCommitIds.contains( CommitId2.of( parent ) ) ) {
            parentsValid = false;
            break;
          }
        }
        if( parentsValid ) {
          prunedCommits.add( pending );
        }
      }
      List finalCommits = new ArrayList();
      // Among the survivors only the tips are kept, so merging a whole line of commits adds one
      // parent rather than every commit on it.
      filterTips( walk,
                  prunedCommits,
                  finalCommits );
      iterator = finalCommits.iterator();
      do {
        if( !iterator.hasNext() ) {
          break;
        }
        pending = ( RevCommit )iterator.next();
        // Each remaining tip is recorded in the inherited mergeParents collection.
        mergeParents.add( CommitId2.of( pending.toObjectId() ) );
      } while( true );
    } finally {
      // Runs even when a walk step throws, so the walk's resources are released either way.
      walk.dispose();
      walk.release();
    }
  }

  private boolean shouldSync( FetchContext fetchContext,
                              EntryContent entry )
  {
    // No recorded change for the path means syncing proceeds; an added or replaced path is not
    // synced.
    PathChange change
      = fetchContext.getChanges()
      .getChange( entry.getPath() );
    boolean shouldSync = true;
    if( change != null ) {
      shouldSync
      = ( !change.isAdded()
          && !change.isReplaced() );
    }
    return shouldSync;
  }

  @SneakyThrows
  private void filterTips( RevWalk walk,
                           List commitList,
                           List filteredCommits )
  {
    Iterator iterator;
    for( iterator = commitList.iterator()
       ; iterator.hasNext() ; ) {
      RevCommit commit = ( RevCommit )iterator.next();
      // Flags left on these commits by the walk in collectNewCommits are cleared, so the same walk
      // can visit them again below.
      commit.reset();
    }

    iterator = commitList.iterator();
    do {
      if( !iterator.hasNext() ) {
        break;
      }
      RevCommit commit = ( RevCommit )iterator.next();
      boolean contained = false;
      Iterator iterator2 = commitList.iterator();
label0:
      do {
        if( !iterator2.hasNext() ) {
          break;
        }
        RevCommit commit2 = ( RevCommit )iterator2.next();
        if( commit.equals( commit2 ) ) {
          continue;
        }
        // Each candidate is checked by a walk from every other candidate; reaching it means it is
        // an ancestor of another candidate and not a tip. Example: with candidates A and B where A
        // lies behind B, the walk from B meets A, so A is dropped and B is kept.
        walk.reset();
        walk.markStart( commit2 );
        walk.setRevFilter( RevFilter.ALL );
        Iterator iterator4 = walk.iterator();
        do {
          if( !iterator4.hasNext() ) {
            continue label0;
          }
          RevCommit walkCommit = ( RevCommit )iterator4.next();
          if( commit.toObjectId()
                .equals( walkCommit ) )
          {
            contained = true;
            break;
          }
          walk.markUninteresting( walkCommit );
        } while( true );
      } while( true );
      if( !contained ) {
        filteredCommits.add( commit );
      }
    } while( true );
  }

  @SneakyThrows
  private void collectNewCommits( RevWalk revWalk,
                                  List commitList,
                                  List filteredCommits )
  {
    Iterator iterator;
    // Reset drops the walk state left by parseCommit; TOPO sorting returns children before their
    // parents.
    revWalk.reset();
    revWalk.setRevFilter( RevFilter.ALL );
    revWalk.sort( RevSort.TOPO );
    for( iterator = commitList.iterator()
       ; iterator.hasNext() ; ) {
      RevCommit commit = ( RevCommit )iterator.next();

      commit.reset();
      revWalk.markStart( commit );
    }

    {
      // Everything reachable from the head commit is excluded, so candidates already in the branch
      // history are not yielded.
      RevCommit targetCommit
        = revWalk.lookupCommit( headCommit.getObjectId() );
      revWalk.markUninteresting( targetCommit );
    }
    for( iterator = revWalk.iterator()
       ; iterator.hasNext() ; ) {
      RevCommit commit = ( RevCommit )iterator.next();
      revWalk.markUninteresting( commit );
      // The walk also yields ancestors of the candidates; only the candidates themselves are kept,
      // in walk order.
      if( commitList.contains( commit ) ) {
        filteredCommits.add( commit );
      }
    }
  }

  private List collectMergeSources( SvnGitRepository repo,
                                    RemoteBranch svnRepo,
                                    Map mergeInfo,
                                    RevWalk walk,
                                    Map sourceDeps,
                                    Map targetDeps,
                                    Set sourceCommitIds )
  {
    List commitList = new ArrayList();
    for( Iterator iterator = mergeInfo.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry entry = ( Map.Entry )iterator.next();
      collectRanges( repo,
                     svnRepo,
                     walk,
                     sourceDeps,
                     targetDeps,
                     commitList,
                     ( String )entry.getKey(),
                     ( SVNMergeRangeList )entry.getValue(),
                     sourceCommitIds );
    }

    return commitList;
  }

  private void collectRanges( SvnGitRepository repo,
                              RemoteBranch svnRepo,
                              RevWalk walk,
                              Map sourceDeps,
                              Map targetDeps,
                              List commitList,
                              String mergePath,
                              SVNMergeRangeList mergeRanges,
                              Set sourceCommitIds )
  {
    List endCommits = new ArrayList();
    List startCommits = new ArrayList();
    String branchPath = mergePath;
    // Example: with rootPath proj, /proj/branches/a becomes /branches/a and /proj becomes the
    // empty string, while /projX/b is skipped because it matches neither form.
    if( rootPath.length() > 0 ) {
      if( !branchPath.equals( "/" + rootPath )
          && !branchPath.startsWith( "/" + rootPath + "/" ) ) {
        return;
      }
      branchPath = branchPath.substring( rootPath.length() + 1 );
    }
    // The stripped path is appended to the remote root URL; a path that does not resolve to a
    // known entry is skipped.
    PathInfo pathInfo
      = repo.resolvePath( SvnUrl.fromEncodedString( svnRepo
                                 .getSettings()
                                 .getRootUrl()
                                 .toString() + branchPath ),
                          svnRepo.getSettings() );
    if( pathInfo == null ) {
      return;
    }
    RevisionHistory revisionHistory = svnRepo.getHistory( pathInfo
                                                          .getEntry()
                                                          .getRecord() );
    long targetRevision = -1;
    CommitId2 targetCommitId = null;
    for( SVNMergeRange range : mergeRanges.getRanges() ) {
      long revision = range.getEndRevision();
      // A mergeinfo range excludes its start revision, so range 10-15 covers revisions 11 to 15:
      // the newest commit in that span becomes the end commit and the oldest the start commit.
      long startRevision = range.getStartRevision() + 1;
      CommitId2 endCommitId
        = revisionHistory.getLatestCommit(
            revision, startRevision );
      CommitId2 startCommitId
        = revisionHistory.getEarliestCommit(
            startRevision, revision );
      Collection rangeCommitIds
        = revisionHistory.getCommits( startRevision, revision );
      // All commits of every range count as merged, even ranges whose end or start commit is
      // missing; the parent check in applyMergeInfo reads this set.
      sourceCommitIds.addAll( rangeCommitIds );
      if( endCommitId != null && startCommitId != null ) {
        startCommits.add( startCommitId );
        endCommits.add( endCommitId );

        // Only the range with the highest end revision picks the target commit; with ranges 3-7
        // and 10-15, the end commit for 15 wins.
        if( targetRevision < revision ) {
          targetRevision = revision;
          targetCommitId = endCommitId;
        }
      }
    }


    // No range produced both commits, so this path adds no candidate.
    if( targetRevision == -1 ) {
      return;
    }
    RevCommit targetCommit = walk.lookupCommit( targetCommitId.getObjectId() );
    targetDeps.put( CommitId2.of( targetCommit ), endCommits );
    sourceDeps.put( CommitId2.of( targetCommit ), startCommits );
    // Each mergeinfo path adds at most one candidate, its newest merged commit.
    commitList.add( targetCommit );
  }

}
