/*
 * A per-repository DirectoryScanner over Change items. runUpdate drives the TreeWalker from a path
 * request, with a RepoScanner filling the TreeStore, and turns the walker's key or abort into
 * PathKind sets. shouldScan loads each repository it is asked about into the update state. update
 * folds a snapshot's changes and entries into index and work-tree flags and tracks pendingPaths,
 * which updateChangedFlag later reads to mark the repository. repo and walker are null when the
 * factory found an invalid database; canEdit then returns false and reset does nothing.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class RepoUpdater implements DirectoryScanner<Change>
{
  private final GitRepository repo;
  private final TreeWalker walker;
  private final GitConfigReader2 scanConfig;
  private final Folder folder;
  private final ScanOptions options;
  private final FilePath path;

  /**
   * updatedPaths is the factory's shared set. pendingPaths belongs to this updater and carries
   * over from one update call to the next.
   */
  private final Set updatedPaths;
  private final Set pendingPaths = new HashSet();


  public RepoUpdater(GitRepository repo, TreeWalker walker, GitConfigReader2 scanConfig, Folder folder, ScanOptions options, 
    FilePath relativePath, Set updatedPaths
  ) {
    super();
    if (scanConfig == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (folder == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (options == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if (updatedPaths == null) throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    this.repo = repo;
    this.walker = walker;
    this.scanConfig = scanConfig;
    this.folder = folder;
    this.options = options;
    this.path = relativePath;
    this.updatedPaths = updatedPaths;
  }


  public FilePath resolvePath(FilePath path)
  {
    FilePath resolvedPath = walker.findPath(path);

    // A path the walker finds is kept only if it lies under the requested path; otherwise, or if
    // none is found, the result is null.
    if (resolvedPath != null && !resolvedPath.isUnder(path)) {
      resolvedPath = null;
    }

    return resolvedPath;
  }


  public ChangeSet2 runUpdate(PathKind request, Change rootChange, TreeStore model,
    ScanProgress progress, ChangeCollector collector, PendingChanges eventSink, ScanListener listener, ScanState target,
    boolean recurse, boolean enabled
  ) throws ScanCancelledException, RepoException {
    try {
      // walk() throws these without declaring them
      if (false) throw (ScanAbortedException) null;
      if (false) throw (NorteRexException) null;

      FilePath lookupPath = request.getPath();
      DepthLevel mode = toDepthLevel(request.getKind());

      ChangeSet2 results = new ChangeSet2();

      // rootChange must be a MutableItem. The listener writes into the same results set that is
      // returned below, so deleted directories appear alongside the walk key.
      RepoScanner repoListener = new RepoScanner(
        model, collector, eventSink, options, recurse, enabled, target, (MutableItem) rootChange, folder, results
      );

      LevelKey changeKey = walker.walk(lookupPath, mode, repoListener);
      // A null key from walk gives null results. Otherwise this updater's relative path joins the
      // shared set when the walker reports an update, and the key is added with its depth
      // translated to a ChangeType.
      if (changeKey == null) return null;
      if (walker.isUpdated()) updatedPaths.add(path);

      ChangeType changeType = toChangeType(changeKey.getLevel());
      results.add(new PathKind(changeKey.getPath(), changeType));

      return results;
    } catch (ScanAbortedException e) {
      // On abort, both the partial result and the cancelled paths are converted from LevelKeys to
      // PathKinds.
      throw new ScanCancelledException(toResults(e.getResult()), toResults(e.getCancelledPaths()));
    } catch (NorteRexException e) {
      throw new ScanFailureException(e);
    } catch (DetailedException ex) {
      throw new RepoException(ex);
    }
  }


  /**
   * Records the loaded repository in the update state whatever its status, but asks for a scan
   * only when it is VALID.
   */
  public boolean shouldScan(File file, FilePath path, final ScanState updateState)
  {
    RepositoryEntry2 repository = RepoScanner.load(file, path, folder, repo, scanConfig);
    updateState.add(repository);
    RepositoryValidity status = repository.getStatus();
    return status == RepositoryValidity.VALID;
  }


  public boolean isDirectoryState(Change item)
  {
    return ChangeKind3.isNew(item.getKind());
  }


  /**
   * Needs a walker and a VALID repository, and rejects the listed kinds. For example, an UNCHANGED
   * or UNTRACKED item in a valid repository can be edited.
   */
  public boolean canEdit(Change selectedItem)
  {
    if (walker == null) return false;

    RepositoryEntry2 repository = selectedItem.getRepository();
    if (repository == null || repository.getStatus() != RepositoryValidity.VALID) return false;

    ChangeKind3 itemKind = selectedItem.getKind();

    return itemKind != ChangeKind3.DELETED &&
      itemKind != ChangeKind3.ADDED &&
      itemKind != ChangeKind3.NESTED &&
      itemKind != ChangeKind3.CONFLICTED &&
      itemKind != ChangeKind3.MODIFIED &&
      itemKind != ChangeKind3.STAGED_REMOVED &&
      itemKind != ChangeKind3.STAGED_ADDED &&
      itemKind != ChangeKind3.SUBMODULE;
  }


  /**
   * Recomputes the flags of the snapshot's change from its non-excluded changes and entries, and
   * returns a DiffResult with those filtered lists. The previous change is kept when both flags
   * are unchanged or the rebuilt item is equivalent; otherwise a new MutableItem carries the new
   * flags.
   */
  public DiffResult update(Snapshot snapshot)
  {
    Tristate indexState = Tristate.NO;
    Tristate workTreeState = Tristate.NO;

    List excludedChanges = snapshot.getExcludedChanges();
    List changes = new ArrayList();

    for (Iterator iterator = snapshot.getChanges().iterator(); iterator.hasNext(); ) {
      Change change = (Change) iterator.next();
      if (excludedChanges.contains(change)) continue;
      changes.add(change);

      // A change's kind can raise either flag to YES, after which Tristate.combine merges in the
      // change's own stored flags.
      if (isAddedKind(change)) indexState = Tristate.YES;
      if (isRemovedKind(change)) workTreeState = Tristate.YES;

      indexState = Tristate.combine(indexState, change.getIndexState());
      workTreeState = Tristate.combine(workTreeState, change.getWorkTreeState());

      FilePath changePath = change.getPath();
      // pendingPaths holds paths last seen as a STAGED_DELETED change or a conflicted entry. A
      // later sighting of the same path with another kind removes it, so the order (changes first,
      // then entries) decides the outcome.
      if (change.getKind() == ChangeKind3.STAGED_DELETED) {
        pendingPaths.add(changePath);
      } else {
        pendingPaths.remove(changePath);
      }
    }

    List excludedEntries = snapshot.getExcludedEntries();
    List entries = new ArrayList();

    for (Iterator iterator = snapshot.getEntries().iterator(); iterator.hasNext(); ) {
      ChangeEntry2 entry = (ChangeEntry2) iterator.next();
      if (excludedEntries.contains(entry)) continue;
      entries.add(entry);

      // An entry whose file is neither a directory nor OTHER sets the index flag, and an entry
      // with a non-null type other than unchanged sets the work-tree flag.
      if (isNotPlain(entry)) indexState = Tristate.YES;

      if (isLinked(entry)) workTreeState = Tristate.YES;

      FilePath entryPath = entry.getPath();
      if (entry.getType() == ChangeType3.conflicted) {
        pendingPaths.add(entryPath);
      } else {
        pendingPaths.remove(entryPath);
      }
    }

    Change prevChange = (Change) snapshot.getChange();
    // With both flags equal to the stored ones there is nothing to rebuild.
    if (indexState == prevChange.getIndexState() && workTreeState == prevChange.getWorkTreeState()) {
      return new DiffResult(prevChange, entries, changes);
    }

    ChangeSourcePath src = prevChange.toSource(false);

    MutableItem one = (MutableItem) prevChange;
    ScanState target = one.getState();
    ScanState source = one.getPreviousState();
    // A source path is taken from the source view only when the item has a previous state.
    FilePath sourcePath = source != null ? prevChange.toSource(true).getTarget() : null;

    MutableItem other =
      new MutableItem(prevChange.getPath(), src.getTarget(), sourcePath, prevChange.getTargetPath(), target, source,
        one.getKind(), indexState, workTreeState, prevChange.getKey());

    // An equivalent item reuses the previous change with the filtered lists.
    if (MutableItem.equivalent(one, other)) return new DiffResult(prevChange, entries, changes);

    return new DiffResult(other, entries, changes);
  }


  /**
   * Marks the repository of toRefresh when any pending path other than toRefresh's own path is in
   * changes, and clears the mark otherwise; with no pending paths the mark is always cleared.
   */
  public void updateChangedFlag(Change toRefresh, Set changes)
  {
    boolean changed = false;

    for (Iterator iterator = pendingPaths.iterator(); iterator.hasNext(); ) {
      FilePath path = (FilePath) iterator.next();
      if (path.equals(toRefresh.getPath())) continue;
      changed |= changes.contains(path);
    }

    toRefresh.getRepository().setMarked(changed);
  }


  public void reset()
  {
    if (repo != null) repo.refresh();
  }


  /**
   * Duplicate path and level pairs collapse only as far as PathKind equality allows.
   */
  private Set toResults(Set changes)
  {
    Set filePaths = new HashSet();

    for (Iterator iterator = changes.iterator(); iterator.hasNext(); ) {
      LevelKey change = (LevelKey) iterator.next();
      filePaths.add(new PathKind(change.getPath(), toChangeType(change.getLevel())));
    }

    return filePaths;
  }


  /**
   * toDepthLevel and toChangeType map the four levels one to one; any other value, including null,
   * raises AssertionFailure.
   */
  private static DepthLevel toDepthLevel(ChangeType set)
  {
    if (set == ChangeType.EMPTY) return DepthLevel.EMPTY;
    if (set == ChangeType.FILES) return DepthLevel.FILES;
    if (set == ChangeType.IMMEDIATES) return DepthLevel.IMMEDIATES;
    if (set == ChangeType.INFINITY) return DepthLevel.INFINITY;
    throw new AssertionFailure();
  }


  public static ChangeType toChangeType(DepthLevel level)
  {
    if (level == DepthLevel.EMPTY) return ChangeType.EMPTY;
    if (level == DepthLevel.FILES) return ChangeType.FILES;
    if (level == DepthLevel.IMMEDIATES) return ChangeType.IMMEDIATES;
    if (level == DepthLevel.INFINITY) return ChangeType.INFINITY;
    throw new AssertionFailure();
  }


  private static boolean isNotPlain(ChangeEntry2 entry)
  {
    FileInfo fileInfo = entry.getFileInfo();
    FileKind kind = fileInfo.getKind();

    return !(FileKind.isDirectory(kind) || kind == FileKind.OTHER);
  }


  /**
   * A null type counts the same as unchanged.
   */
  private static boolean isLinked(ChangeEntry2 entry)
  {
    ChangeType3 type = entry.getType();
    return type != null && type != ChangeType3.unchanged;
  }


  /**
   * MODIFIED, RENAMED and COPIED count alongside ADDED toward the index flag.
   */
  private static boolean isAddedKind(Change change)
  {
    ChangeKind3 kind = change.getKind();
    return kind == ChangeKind3.ADDED || kind == ChangeKind3.RENAMED || kind == ChangeKind3.MODIFIED ||
      kind == ChangeKind3.COPIED;
  }


  /**
   * These four kinds raise the work-tree flag.
   */
  private static boolean isRemovedKind(Change change)
  {
    ChangeKind3 kind = change.getKind();
    return kind == ChangeKind3.STAGED_DELETED || kind == ChangeKind3.DELETED_IN_INDEX ||
      kind == ChangeKind3.MODIFIED_IN_INDEX || kind == ChangeKind3.STAGED_REMOVED;
  }
}
