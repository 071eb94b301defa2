/*
 * Finds the property changes on the Subversion side between two locations that Git commits map to,
 * in order to check a merge or cherry-pick onto a target commit. Each public call resolves a
 * commit to a PathRevision through its signature and remote lookup. It then picks a starting
 * location (the merge source or a first parent), builds a RangeReporter for the start, and drives
 * an SVN diff into a PropertyChangeEditor. The remote, the target commit, the history walker and
 * the settings are loaded once and cached on the instance. When the remote, commit or location is
 * missing, the result is null.
 */
package norterex;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.ISVNReporterBaton;
import org.tmatesoft.svn.core.io.SVNRepository;

public class RevisionDiffer {
  @NotNull
  private final SvnGitRepository context;
  @NotNull
  private final CommitId2 targetRef;
  /**
   * Set before the first lookup, so a remote that resolves to null is cached as null and not
   * looked up again.
   */
  private boolean repositoryLoaded;
  private RemoteBranch repository;
  private RevCommit targetCommit;
  private MergeSourceWalker historyWalker;
  private DirProperties settings;

  public RevisionDiffer(@NotNull SvnGitRepository context, @NotNull CommitId2 targetRef) {
    this.context = context;
    this.targetRef = targetRef;
    this.repositoryLoaded = false;
  }

  /**
   * Diffs the commit's location against the location of its merge source. If the merge source or
   * its location cannot be found, the from side is null and createDiffRange falls back to
   * fullRange.
   */
  public SvnPropertyRegistry diffAgainstMerged(@NotNull CommitId2 sha1) {
    RemoteBranch repository = this.getRepository();
    if(repository == null) {
      return null;
    } else {
      RevCommit commit = this.findCommit(sha1);
      if(commit == null) {
        return null;
      } else {
        PathRevision location = this.getLocation(commit);
        if(location == null) {
          return null;
        } else {
          PathRevision sourceLocation = this.getLocation(this.findMergeSource(commit));
          return this.diffLocations(repository, sourceLocation, location);
        }
      }
    }
  }

  /** The property changes a merge of the commit would bring: those since its merge source. */
  public SvnPropertyRegistry checkMerge(@NotNull CommitId2 sha1) {
    return this.diffAgainstMerged(sha1);
  }

  /** The property changes a cherry-pick of the commit would bring: those of the commit itself. */
  public SvnPropertyRegistry checkCherryPick(@NotNull CommitId2 sha1) {
    return this.diffCommit(sha1);
  }

  public SvnPropertyRegistry diffCommit(@NotNull CommitId2 sha1) {
    // With both ends the same commit, the diff runs from that commit's first parent to the commit
    // itself.
    return this.diffRange(sha1, sha1);
  }

  public SvnPropertyRegistry diffRange(@NotNull CommitId2 fromSha1, @NotNull CommitId2 toSha1) {
    RemoteBranch repository = this.getRepository();
    if(repository == null) {
      return null;
    } else {
      RevCommit commit = this.findCommit(toSha1);
      if(commit == null) {
        return null;
      } else {
        PathRevision location = this.getLocation(commit);
        if(location == null) {
          return null;
        } else {
          // The start is the first parent of fromSha1. A root commit has no parent, so from is
          // null and the full-range report is used.
          PathRevision fromLocation = this.getLocation(this.getFirstParent(fromSha1));
          return this.diffLocations(repository, fromLocation, location);
        }
      }
    }
  }

  private RemoteBranch loadRepository() {
    if(this.repositoryLoaded) {
      return this.repository;
    } else {
      // The flag is set before the remote is looked up, so a failed or null lookup is not retried
      // by getRepository.
      this.repositoryLoaded = true;
      RemoteDefinition info = this.getTargetProperties();
      return info == null?null:this.getContext().openRemote(info);
    }
  }

  private SvnPropertyRegistry diffLocations(@NotNull RemoteBranch repository, PathRevision from, @NotNull PathRevision to) {
    RangeReporter range = this.createDiffRange(from, to);
    return range == null?null:this.runDiff(repository, from, to, range);
  }

  private RevCommit getFirstParent(@NotNull CommitId2 commit) {
    RevCommit revCommit = this.getContext().parseCommit(commit);
    if(revCommit.getParentCount() == 0) {
      return null;
    } else {
      // The parent from getParent(0) is parsed again through the context, so the returned commit
      // is fully loaded.
      RevCommit parent = this.getContext().parseCommit(CommitId2.fromRevCommit(revCommit.getParent(0)));
      return parent;
    }
  }

  @NotNull
  private SvnPropertyRegistry runDiff(@NotNull RemoteBranch repository, PathRevision from, @NotNull PathRevision to, @NotNull ISVNReporterBaton baton) {
    PropertyChangeEditor editor = new PropertyChangeEditor(this);
    this.doDiff(repository, from, to, baton, editor);
    SvnPropertyRegistry changes = editor.getChanges();
    return changes;
  }

  private void doDiff(@NotNull RemoteBranch repository, PathRevision from, @NotNull PathRevision to, @NotNull ISVNReporterBaton baton, @NotNull PropertyChangeEditor editor) {
    // The base tree and revision come from `from`, or from `to` when there is no start. The diff
    // target is always the `to` entry at its revision.
    EntryContent tree = from == null?to.getTree():from.getTree();
    long revision = from == null?to.getRevision():from.getRevision();
    EntryContent entry = to.getTree();
    long remoteRevision = to.getRevision();
    SVNRepository svnRepository = this.openRepositoryAt(repository, tree);
    this.diffTree(svnRepository, repository.getUrl(), revision, entry, remoteRevision, baton, editor);
  }

  @NotNull
  private SVNRepository openRepositoryAt(@NotNull RemoteBranch repository, @NotNull EntryContent tree) {
    SVNRepository svnRepository = repository.openAt(tree, true);
    return svnRepository;
  }

  @SneakyThrows
  private void diffTree(@NotNull SVNRepository svnRepository, @NotNull SvnUrl remoteUrl, long revision, @NotNull EntryContent entry, long remoteRevision, @NotNull ISVNReporterBaton baton, @NotNull PropertyChangeEditor editor) {
    try {
      // The arguments are the target URL, the target revision, the base revision, an empty target
      // name, ignore ancestry, infinite depth, no file contents and then the reporter and editor.
      // Without contents the editor receives property edits but no text.
      svnRepository.diff(remoteUrl.appendPath(entry.getPath(), false).getSvnUrl(), remoteRevision, revision, "", true, SVNDepth.INFINITY, false, baton, editor);
    } catch (SVNException e) {
      throw CommitException.wrap(e);
    }
  }

  private RemoteBranch getRepository() {
    if(this.repository == null) {
      this.repository = this.loadRepository();
    }
    return this.repository;
  }

  private RevCommit findCommit(@NotNull CommitId2 sha1) {
    CommitHandle commit = this.getContext().getCommit(sha1);
    commit.resolve();
    return commit.getRevCommit();
  }

  private PathRevision getLocation(RevCommit fromCommit) {
    if(fromCommit == null) {
      return null;
    } else {
      // A commit without a signature has no Subversion location, so the result is null.
      CommitSignature commit = this.getContext().getPropertyHandler().findSignature(CommitId2.fromRevCommit(fromCommit));
      if(commit == null) {
        return null;
      } else {
        PathRevision location = this.locationOf(commit);
        return location;
      }
    }
  }

  private PathRevision locationOf(@NotNull CommitSignature commit) {
    // Looks up the remote by the signature URL, then pairs its entry with the signature's
    // revision.
    PathInfo path = this.getContext().findRemote(commit.getUrl());
    if(path == null) {
      return null;
    } else {
      EntryContent tree = path.getEntry();
      long revision = commit.getRevision();
      return new PathRevision(tree, revision);
    }
  }

  private RangeReporter createDiffRange(@Nullable PathRevision from, @NotNull PathRevision to) {
    // With no start, the reporter describes the target's own revision; otherwise it describes the
    // start revision.
    return from == null ? this.fullRange(to) : this.rangeFrom(from);
  }

  @NotNull
  private RangeReporter fullRange(@NotNull PathRevision to) {
    RangeReporter range = new RangeReporter();
    this.addFullRange(range, to.getRevision());
    return range;
  }

  @NotNull
  private RangeReporter rangeFrom(@NotNull PathRevision from) {
    RangeReporter range = new RangeReporter();
    this.addRange(range, from.getRevision());
    return range;
  }

  private void addFullRange(@NotNull RangeReporter range, long revision) {
    // This overload passes true and infinite depth; addRange below reports the revision alone.
    range.reportPath("", revision, true, SVNDepth.INFINITY);
  }

  private void addRange(@NotNull RangeReporter range, long revision) {
    range.reportPath("", revision);
  }

  /**
   * Among the walker's candidates, picks the one with the lowest index that the target commit can
   * reach. If it reaches none, the fallback is used. For example, with candidates [c0, c1, c2] and
   * c1 and c2 reachable, c1 is returned.
   */
  private RevCommit findMergeSource(@NotNull RevCommit commit) {
    CommitMatch commitDiff = this.getHistoryWalker().findMatch(commit);
    List candidates = commitDiff.getCandidates();
    int ix = this.indexInList(candidates, this.getTargetCommit());
    return ix == -1 ? commitDiff.getFallback() : (RevCommit)candidates.get(ix);
  }

  @SneakyThrows
  private int indexInList(@NotNull List<RevCommit> commits, @NotNull RevCommit commit) {
    // A fresh RevWalk is used for each call and disposed in finally, even when the walk throws.
    RevWalk walk = new RevWalk(this.getContext().getRepository());

    int index;
    try {
      index = this.minIndexInWalk(walk, commits, commit);
    } catch (IOException e) {
      throw CommitException.wrap(e);
    } finally {
      walk.dispose();
      walk.release();
    }

    return index;
  }

  // Smallest index in commits of any commit reachable from the given one, or -1 if none is reachable.
  private int minIndexInWalk(@NotNull RevWalk walk, @NotNull List<RevCommit> commits, @NotNull RevCommit commit) throws IOException {
    int min = Integer.MAX_VALUE;
    // The reset clears state from earlier use. RevFilter.ALL keeps every reachable commit in the
    // walk.
    walk.reset();
    walk.markStart(walk.parseCommit(commit));
    walk.setRevFilter(RevFilter.ALL);
    Iterator iterator = walk.iterator();

    while(iterator.hasNext()) {
      RevCommit data = (RevCommit)iterator.next();
      int index = commits.indexOf(data);
      if(index != -1 && index < min) {
        min = index;
        // Index 0 cannot be beaten, so the walk stops early.
        if(index == 0) {
          break;
        }
      }
    }

    // MAX_VALUE marks that no reachable commit was found.
    return min == Integer.MAX_VALUE?-1:min;
  }

  private RemoteDefinition getTargetProperties() {
    CommitId2 targetRef = this.getTargetRef();
    CommitHandle targetCommit = this.getContext().getCommit(targetRef);
    targetCommit.resolve();
    // The target commit is resolved first; its remote definition decides which repository
    // loadRepository opens.
    return targetCommit.getRemote();
  }

  @NotNull
  private MergeSourceWalker getHistoryWalker() {
    if(this.historyWalker == null) {
      // The walker is built around the target commit, so it is created lazily once and reused for
      // each findMergeSource call.
      this.historyWalker = new MergeSourceWalker(this.getContext(), this.getTargetCommit());
    }

    return this.historyWalker;
  }

  @NotNull
  final DirProperties getSettings() {
    if(this.settings == null) {
      this.settings = this.getContext().getMetadata().getGitConfigReader();
    }

    return this.settings;
  }

  @NotNull
  private RevCommit getTargetCommit() {
    if(this.targetCommit == null) {
      this.targetCommit = this.getContext().parseCommit(this.getTargetRef());
    }

    return this.targetCommit;
  }

  @NotNull
  private CommitId2 getTargetRef() {
    return this.targetRef;
  }

  @NotNull
  private SvnGitRepository getContext() {
    return this.context;
  }
}
