/*
 * Has two roles. The static load builds a RepositoryEntry2 snapshot of a repository on disk and
 * grades it MISSING, BARE, PRESENT_BUT_DEFECT or VALID; for a usable repository it also gathers
 * the branch, upstream, merge heads, pending operation, head commit and problems. An instance is
 * the listener a TreeWalker calls during RepoUpdater.runUpdate. handleFile removes scanned files
 * from the TreeStore. handleDirectory puts directory nodes into the store, queues new directories
 * on the PendingChanges sink and records deleted directories in the shared results. Both handlers
 * first create any missing ancestor nodes.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Repository;

final class RepoScanner implements ScanListener3
{
  private static final Logger2 logger = LoggerFactory.getLogger("norterex.model.update");

  private final TreeStore model;
  private final ChangeCollector progress;
  private final PendingChanges eventSink;
  private final ScanOptions options;
  /**
   * Fixed for one walk: recurse allows new directories to be queued for further scanning, and
   * enabled gates both readiness checks.
   */
  private final boolean recurse;
  private final boolean enabled;

  private final ScanState target;
  /**
   * The change the update started from. visitEntry takes the kind, source path and previous state
   * of a nested walk root from it, and ensureParentDirectory stops climbing at its path.
   */
  private final MutableItem previous;
  private final Folder folder;
  private final ChangeSet2 results;

  /**
   * Set after the first directory callback and never reset, so both readiness checks stay false
   * until a directory has been handled.
   */
  private boolean scanned;


  public RepoScanner(TreeStore model, ChangeCollector progress, PendingChanges eventSink, ScanOptions options,
    boolean recurse, boolean enabled, ScanState target, MutableItem one, Folder folder, ChangeSet2 results)
  {
    super();
    this.model = model;
    this.progress = progress;
    this.eventSink = eventSink;
    this.options = options;
    this.recurse = recurse;
    this.enabled = enabled;
    this.target = target;
    this.previous = one;
    this.folder = folder;
    this.results = results;
    scanned = false;
  }


  @SneakyThrows
  public static RepositoryEntry2 load(File file, FilePath relativePath, Folder folder, 
    GitRepository repo, GitConfigReader2 scanConfig)
  {
    // A null repository, a file that is not a directory, or a path for which
    // GitRepository.openRepository(file).isDirectory() is false all give a MISSING entry at ROOT
    // with empty children, problems and config.
    if (repo == null || !file.isDirectory() || !GitRepository.openRepository(file).isDirectory()) {
      return new RepositoryEntry2(
        file, RepositoryValidity.MISSING, null, null, null, null, null, null, folder, 
        FilePath.ROOT, Collections.emptyList(), ItemList.empty(), RepositoryConfig.empty()
      );
    }

    try {
      Repository gitRepo;
      try {
        // getRepository() throws this without declaring it
        if (false) throw (DetailedException) null;
        gitRepo = repo.getRepository();
      } catch (DetailedException ex) {
        // The failure is logged first. checkConfig then rethrows it if a ConfigInvalidException is
        // in its cause chain, and the outer catch turns that into a RepoException; any other
        // failure gives PRESENT_BUT_DEFECT.
        GitRepository.LOG.warn(ex.getMessage(), ex);
        checkConfig(ex);

        return new RepositoryEntry2(
          file, RepositoryValidity.PRESENT_BUT_DEFECT, null, null, null, null, null, null, 
          folder, FilePath.ROOT, Collections.emptyList(), ItemList.empty(), RepositoryConfig.empty()
        );
      }

      // core.bare defaults to false when unset; a bare repository is recorded as BARE and nothing
      // more is read.
      if (gitRepo.getConfig().getBoolean("core", "bare", false)) {
        return new RepositoryEntry2(
          file, RepositoryValidity.BARE, null, null, null, null, null, null, folder, 
          FilePath.ROOT, Collections.emptyList(), ItemList.empty(), RepositoryConfig.empty()
        );
      }

      RepositoryValidity status;
      // A damaged object database is still read further, as PRESENT_BUT_DEFECT. An unborn
      // repository counts as MISSING unless relativePath is the root.
      if (!repo.isObjectDatabaseValid()) {
        status = RepositoryValidity.PRESENT_BUT_DEFECT;
      } else if (repo.isUnborn() && !relativePath.isRoot()) {
        return new RepositoryEntry2(
          file, RepositoryValidity.MISSING, null, null, null, null, null, null, folder,
          FilePath.ROOT, Collections.emptyList(), ItemList.empty(), RepositoryConfig.empty()
        );
      } else {
        status = RepositoryValidity.VALID;
      }

      // Each merge head is stored as the ref name that resolves to it when there is one, and
      // otherwise as its commit name.
      List mergeHeads = new ArrayList();
      for (Iterator iterator1 = repo.getMergeHeads(true).iterator(); iterator1.hasNext(); ) {
        CommitId2 mergeHead = (CommitId2) iterator1.next();
        String refName = RefResolver.resolveRefName(repo, mergeHead);
        mergeHeads.add(refName != null ? refName : mergeHead.getName());
      }

      RepositoryOperation2 repoType = readOperation(repo);
      RefName2 head = repo.getCurrentBranch();
      RepositoryConfig settings = RepositoryConfig.load(repo, scanConfig);
      RefName2 localUpstream, remoteUpstream;
      // With no current branch both upstream fields stay null. With a branch, the local field is
      // the branch itself and the remote field is the ref that config says it tracks, or null if
      // it tracks nothing.
      if (head != null) {
        NamedRef upstream = settings.findTrackable(head);
        localUpstream = head;
        remoteUpstream = upstream != null ? upstream.getRef() : null;
      } else {
        localUpstream = null;
        remoteUpstream = null;
      }
      String comment = repo.readMergeMsg();
      CommitId2 commitId = repo.getHeadCommitId();
      // commitInfo is null when the head has no commit id.
      ChangeSpec commitInfo = commitId != null ? repo.getCommitInfo(commitId) : null;

      // Config problems and the change store are both best-effort: a failure is logged and
      // replaced by an empty problem set or a newly created store, so the entry is still built.
      ProblemSet configCheck;
      try {
        // load() throws this without declaring it
        if (false) throw (DetailedException) null;
        configCheck = ProblemSet.load(repo, (RepositoryFactory2) null);
      } catch (DetailedException ex) {
        logger.error(ex);
        configCheck = ProblemSet.empty();
      }

      ChangeStore svnStore;
      try {
        // load() throws this without declaring it
        if (false) throw (DetailedException) null;
        svnStore = ChangeStore.load(file, scanConfig);
      } catch (DetailedException ex) {
        logger.error(ex.getMessage());
        svnStore = ChangeStore.create(file);
      }

      ItemList problems = mergeProblems(configCheck, svnStore);
      RepoState stateInfo = RepoStateResolver.resolve(settings.getSvnInfo());

      // Only this return fills every field and keeps the caller's relativePath; each early return
      // uses FilePath.ROOT and empty lists.
      return new RepositoryEntry2(file, status, repoType, localUpstream, commitInfo,
        remoteUpstream, stateInfo, comment, folder, relativePath, mergeHeads, problems, settings);

    } catch (DetailedException ex) {
      throw new RepoException(ex);
    }
  }


  /**
   * Rebuilds the entry with its path resolved against the target state's root, a normalized copy
   * of that path and the original entry attached. It makes sure the ancestors exist and then
   * removes the node from the model.
   */
  public void handleFile(ScanEntry file)
  {
    if (file == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (logger.isDebugEnabled()) logger.debug("  File: " + file);

    FilePath path = file.getPath();
    Assertions.notNull(path);

    FilePath filePath = FilePath.resolve(target.getRoot(), file.getRelativePath());
    String normalPath = PathNormalizer.normalize(filePath.getPath());
    FilePath normalized = FilePath.fromString(normalPath);
    ScanEntry scanned = new ScanEntry(
      filePath, path, normalized, target, file.getTimestamp(), file.getLength(),
      filePath.getKey(), file.getAttributes(), file.isHidden(), file.getPermissions(), file.isIgnored(), file
    );

    ensureParentDirectory(filePath, model, target);
    model.removeNode(scanned);
  }


  /**
   * Both checks require enabled and at least one handled directory; after that they follow the
   * options' ready or complete flag.
   */
  public boolean isUpdateReady()
  {
    return enabled && scanned && options.isReady();
  }


  public boolean isUpdateComplete()
  {
    return enabled && scanned && options.isComplete();
  }


  public void handleDirectory(DirectoryEntry directory, DepthLevel level)
  {
    if (directory == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (level == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    if (logger.isDebugEnabled()) logger.debug("  Directory: " + directory);

    visitEntry(directory, target);

    // scan is false at EMPTY depth or without recurse. Only when scan is true is a new directory
    // queued, keyed by its path under the target root, with its depth translated through
    // RepoUpdater.toChangeType (for example IMMEDIATES to IMMEDIATES).
    boolean scan = recurse && level != DepthLevel.EMPTY;

    if (ChangeKind3.isNew(directory.getKind()) && scan) {
      FilePath relativePath = directory.getRelativePath();
      FilePath directoryPath = FilePath.resolve(target.getRoot(), relativePath);
      ChangeType changeType = RepoUpdater.toChangeType(level);
      PathKind pendingRequest = new PathKind(directoryPath, changeType);
      eventSink.addChange(directoryPath, pendingRequest);
    }

    // A deleted directory seen at EMPTY depth is reported as IMMEDIATES under its relative path,
    // not the resolved one.
    if (directory.getKind() == ChangeKind3.DELETED && level == DepthLevel.EMPTY) {
      PathKind item = new PathKind(directory.getRelativePath(), ChangeType.IMMEDIATES);
      results.add(item);
    }

    scanned = true;
    // Runs once per directory callback, after the node is already in the model.
    progress.flush();
  }


  /**
   * Builds a MutableItem for a directory and puts it in the model, in one of three cases. At the
   * walk root of a non-root target state, the kind, source and previous state come from previous.
   * A new or NESTED directory opens a state of its own. Any other directory keeps its own kind in
   * the current target.
   */
  private void visitEntry(DirectoryEntry entry, ScanState target)
  {
    ScanState source = null;
    ScanState newTarget = null;

    FilePath path = entry.getPath();
    Assertions.notNull(path);

    FilePath filePath = FilePath.resolve(target.getRoot(), entry.getRelativePath());
    String normalized = PathNormalizer.normalize(filePath.getPath());
    FilePath itemPath = FilePath.fromString(normalized);

    // The node already at this path, if any, supplies the index and work-tree flags and may supply
    // the repository.
    Change oldItem = (Change) model.getNode(filePath, false);
    ChangeKind3 kind = entry.getKind();

    FilePath targetPath = null;
    boolean isNew = false;

    if (path.isRoot() && !target.getRoot().isRoot() && previous != null) {
      kind = previous.getKind();
      targetPath = previous.getSourcePath();
      source = previous.getPreviousState();

    } else if (ChangeKind3.isNew(kind) || kind == ChangeKind3.NESTED) {
      targetPath = path;
      source = target;
      // From here target is the state the model keeps for this directory. The item, the repository
      // and newTarget all use it, while source keeps the enclosing state and path becomes ROOT
      // within the new state.
      target = model.getState(filePath);
      newTarget = target;
      path = FilePath.ROOT;

      // DIRECTORY_UNTRACKED is stored as plain UNTRACKED; other kinds pass through unchanged.
      kind = kind == ChangeKind3.DIRECTORY_UNTRACKED ? ChangeKind3.UNTRACKED : kind;

      RepositoryEntry2 currentRepo = null;
      // The old node's repository is reused only if its root equals the directory that the new
      // state's resolver gives for that state's root. Otherwise, or when there is no old node, a
      // FOREIGN entry for the directory's file is created.
      if (oldItem != null) {
        currentRepo = oldItem.getRepository();
        if (currentRepo != null) {
          File repoRoot1 = currentRepo.getRootDirectory();
          RepositoryPathResolver pathResolver = target.getResolver();
          File repoRoot2 = pathResolver.getDirectory(target.getRoot());
          if (!CompareUtils2.equalsNullSafe((Object) repoRoot1, (Object) repoRoot2)) currentRepo = null;
        }
      }

      if (currentRepo == null) {
        currentRepo = new RepositoryEntry2(
          entry.getFile(), RepositoryValidity.FOREIGN, null, null, null, null, null, null, folder, 
          FilePath.ROOT, Collections.emptyList(), ItemList.empty(), RepositoryConfig.empty()
        );
      }

      isNew = true;
      target.add(currentRepo);
    }

    // Without an old node both flags default to NO.
    Tristate indexState = oldItem != null ? oldItem.getIndexState() : Tristate.NO;
    Tristate workTreeState = oldItem != null ? oldItem.getWorkTreeState() : Tristate.NO;

    MutableItem item = new MutableItem(
      filePath, path, targetPath, itemPath, target, source, kind, indexState, workTreeState, filePath.getKey()
    );

    ensureParentDirectory(filePath, model, target);
    // isNew and newTarget tell putNode whether this node opens a new state; outside the
    // new-directory case they stay false and null.
    model.putNode(item, isNew, newTarget);
  }


  /**
   * Creates UNCHANGED placeholder nodes for missing ancestors from the top down: it recurses
   * before inserting, so each parent exists before its child is put. Climbing stops at previous's
   * path or at the first ancestor already in the model. For a/b/c with only a present, it inserts
   * a/b. getParent must not return null, as Assertions.notNull enforces.
   */
  private void ensureParentDirectory(FilePath path, TreeStore model, ScanState target)
  {
    if (path == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (path.equals(previous.getPath())) return;

    FilePath parentPath = (FilePath) Assertions.notNull(path.getParent());
    if (model.getNode(parentPath, false) != null) return;

    logger.info("Creating intermediate directory '" + parentPath + "'.");

    ensureParentDirectory(parentPath, model, target);
    MutableItem entry = new MutableItem(parentPath, parentPath, null, parentPath, target, null,
      ChangeKind3.UNCHANGED, Tristate.NO, Tristate.NO, parentPath.getKey());
    model.putNode(entry, false, target);
  }


  /**
   * Rebase is checked before merge, and both before a cherry-pick, which is detected by a pending
   * message in the work tree that names a commit. null means no operation is in progress.
   */
  private static RepositoryOperation2 readOperation(GitRepository repo) throws DetailedException
  {
    if (repo.isRebasing()) return RepositoryOperation2.REBASING;
    if (repo.isMerging()) return RepositoryOperation2.MERGING;

    Directory workTree = new Directory(repo.getWorkTree());
    PendingMessage msg = PendingMessage.load(workTree);
    if (msg.getCommit() != null) return RepositoryOperation2.CHERRY_PICKING;

    return null;
  }


  /**
   * Config problems come first in the list, then the change store's status entries.
   */
  private static ItemList mergeProblems(ProblemSet configCheck, ChangeStore svnStore)
  {
    List repoProblems = new ArrayList();
    repoProblems.addAll(configCheck.getProblems());
    repoProblems.addAll(svnStore.listStatus());
    ItemList problems = new ItemList(repoProblems);
    if (problems == null) throw new IllegalStateException("@NotNull method must not return null");
    return problems;
  }


  /**
   * Walks the whole cause chain and rethrows, with its message, the first ConfigInvalidException
   * it finds; otherwise it returns normally.
   */
  private static void checkConfig(DetailedException ex) throws DetailedException
  {
    for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
      if (cause instanceof ConfigInvalidException) throw new DetailedException(cause.getMessage(), cause);
    }
  }
}
