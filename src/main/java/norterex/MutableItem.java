package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of the changes model. Its path is relative to the folder root; the state it lies in
 * (target) and, for a replaced directory, the state it came from (source) give its repository.
 */
public final class MutableItem implements Change, EntryChange, RepoDirectory
{
  @NotNull private final FilePath path;
  @NotNull private final FilePath relativePath;
  @Nullable private final FilePath sourcePath;
  @NotNull private final FilePath itemPath;
  @Nullable private final ScanState state;
  @Nullable private final ScanState previousState;
  @NotNull private final ChangeKind3 kind;
  @NotNull private final Tristate indexState;
  @NotNull private final Tristate workTreeState;
  private final Object key;
  private final EntryHolder entryHolder = new EntryHolder();


  public MutableItem(@NotNull FilePath path, @NotNull FilePath relativePath, @Nullable FilePath sourcePath,
    @NotNull FilePath itemPath, @Nullable ScanState state, @Nullable ScanState previousState, @NotNull ChangeKind3 kind,
    @NotNull Tristate indexState, @NotNull Tristate workTreeState, Object key)
  {
    this.path = path;
    this.relativePath = relativePath;
    this.sourcePath = sourcePath;
    this.itemPath = itemPath;
    this.state = state;
    this.previousState = previousState;
    this.kind = kind;
    this.indexState = indexState;
    this.workTreeState = workTreeState;
    this.key = key;
  }


  /** Same path, kind, flags and repository. */
  public static boolean same(MutableItem item1, MutableItem item2)
  {
    if (item1 == item2) return true;
    if (item1 == null || item2 == null) return false;
    return equivalent(item1, item2) && item1.getRepository() == item2.getRepository();
  }


  /** Same paths, states, kind and flags. */
  public static boolean equivalent(MutableItem item1, MutableItem item2)
  {
    if (item1 == item2) return true;
    if (item1 == null || item2 == null) return false;
    return item1.path.equals(item2.path) && item1.relativePath.equals(item2.relativePath) &&
      CompareUtils2.equalsNullSafe((Object) item1.sourcePath, (Object) item2.sourcePath) &&
      item1.state == item2.state && item1.previousState == item2.previousState && item1.kind == item2.kind &&
      item1.indexState == item2.indexState && item1.workTreeState == item2.workTreeState;
  }


  @NotNull
  public FilePath getPath()
  {
    return path;
  }


  /** The path relative to the root of the directory's state. */
  @NotNull
  public FilePath getRelativePath()
  {
    return relativePath;
  }


  @Nullable
  public FilePath getSourcePath()
  {
    return sourcePath;
  }


  /** The normalized path. */
  @NotNull
  public FilePath getTargetPath()
  {
    return itemPath;
  }


  @Nullable
  public ScanState getState()
  {
    return state;
  }


  @Nullable
  public ScanState getPreviousState()
  {
    return previousState;
  }


  public Object getKey()
  {
    return key;
  }


  @NotNull
  public ChangeKind3 getKind()
  {
    return kind;
  }


  public ChangeKind3 getChangeKind()
  {
    return kind;
  }


  /** The status type of a submodule directory in its parent's index. */
  public ChangeType3 getChangeType()
  {
    switch (kind) {
      case ADDED:
      case STAGED_ADDED:
        return ChangeType3.added;
      case DELETED:
      case STAGED_DELETED:
      case STAGED_REMOVED:
      case DELETED_IN_INDEX:
        return ChangeType3.removed;
      case CONFLICTED:
        return ChangeType3.conflicted;
      case MODIFIED:
      case MODIFIED_IN_INDEX:
      case SUBMODULE_MODIFIED:
      case SUBMODULE_CHANGED:
        return ChangeType3.modified;
      default:
        return ChangeType3.unchanged;
    }
  }


  @NotNull
  public Tristate getIndexState()
  {
    return indexState;
  }


  @NotNull
  public Tristate getWorkTreeState()
  {
    return workTreeState;
  }


  public EntryHolder getEntryHolder()
  {
    return entryHolder;
  }


  /** The attached repository entry, else the current repository of the directory's state. */
  @Nullable
  public RepositoryEntry2 getRepository()
  {
    RepositoryEntry2 entry = entryHolder.getEntry();
    if (entry != null) return entry;
    return state != null ? state.getRepository() : null;
  }


  @Nullable
  public RepositoryEntry2 getEntry()
  {
    return getRepository();
  }


  @Nullable
  public RepositoryEntry2 getValidityInfo()
  {
    return getRepository();
  }


  @Nullable
  public RepositoryEntry2 getRepo()
  {
    return getRepository();
  }


  @Nullable
  public RepoView getWorkingTree()
  {
    RepositoryEntry2 repository = getRepository();
    return repository != null ? new RepoView(repository, FilePath.ROOT) : null;
  }


  /** The directory in its state (false) or in the state it came from (true), which is its own when it came from none. */
  public ChangeSourcePath toSource(boolean previous)
  {
    if (previous && previousState != null) return new ChangeSourcePath(previousState, sourcePath != null ? sourcePath : relativePath);
    return new ChangeSourcePath(state, relativePath);
  }


  @Nullable
  public RepoView getEntry(boolean previous)
  {
    ChangeSourcePath source = toSource(previous);
    ScanState sourceState = source.getState();
    RepositoryEntry2 repository = sourceState != null ? sourceState.getRepository() : null;
    if (!previous && entryHolder.getEntry() != null) repository = entryHolder.getEntry();
    return repository != null ? new RepoView(repository, source.getTarget()) : null;
  }


  public RepoView getRepoView(boolean previous)
  {
    return getEntry(previous);
  }


  /** The view in the item's own repository (true) or in the repository holding it (false). */
  public RepoView getView(boolean own)
  {
    return own ? getWorkingTree() : getEntry(false);
  }


  /** The status of the directory in the index of the repository holding it. */
  public StatusEntry getIndexEntry()
  {
    return new StatusEntry(getChangeType(), null, null, null);
  }


  public File getFile(boolean previous)
  {
    ScanState source = previous && previousState != null ? previousState : state;
    return source != null ? source.getResolver().getDirectory(path) : null;
  }


  public String getFilePath()
  {
    return path.getPath();
  }


  @Override
  public String toString()
  {
    return path + " (" + kind + ", index=" + indexState + ", workTree=" + workTreeState + ")";
  }


  /**
   * The repository entry attached to a repository's root directory.
   */
  public static final class EntryHolder
  {
    private volatile RepositoryEntry2 entry;

    public RepositoryEntry2 getEntry()
    {
      return entry;
    }

    public void setEntry(RepositoryEntry2 entry)
    {
      this.entry = entry;
    }
  }
}
