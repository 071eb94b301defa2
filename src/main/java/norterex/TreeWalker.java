/*
 * Walks HEAD's tree, the index and the working tree side by side in one JGit TreeWalk and turns
 * each path into a DirectoryEntry or a ScanEntry for the listener. walk adds the three iterators
 * in the order that HEAD, INDEX and WORK name, filters to the root path, and uses the level and
 * depth of each entry to report it, enter it or skip it. fileEntry then compares HEAD with the
 * index and the index with the working tree. The updated flag is shared state: walk clears it and
 * compareContent sets it, so isUpdated reflects only the latest walk. findPath works on its own,
 * from the index and the disk.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import lombok.SneakyThrows;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.dircache.DirCacheIterator;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.WorkingTreeIterator;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scans the working tree of one repository: compares HEAD, the index and the working tree with
 * JGit, honours .gitignore, and reports each file and directory to a ScanListener3. Nested
 * repositories and submodules are reported as directories and not entered.
 */
public final class TreeWalker
{
  /**
   * Positions of the trees in the walk; they must match the order of the addTree calls in walk.
   */
  private static final int HEAD = 0;
  private static final int INDEX = 1;
  private static final int WORK = 2;

  @NotNull private final RepositoryContext4 context;
  @NotNull private final BooleanCondition cancelCondition;
  private boolean updated;

  public static TreeWalker create(@NotNull RepositoryContext4 context, @NotNull BooleanCondition cancelCondition)
  {
    if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (cancelCondition == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    return new TreeWalker(context, cancelCondition);
  }

  private TreeWalker(RepositoryContext4 context, BooleanCondition cancelCondition)
  {
    this.context = context;
    this.cancelCondition = cancelCondition;
  }

  /**
   * True when the last walk met files whose index entry has stale file system data although the
   * content is the same.
   */
  public boolean isUpdated()
  {
    return updated;
  }

  /**
   * Returns the path itself or its nearest ancestor that exists in the working tree or the index;
   * null when there is none.
   */
  @Nullable
  @SneakyThrows
  public FilePath findPath(@NotNull FilePath path)
  {
    final Repository repository = context.getGitRepository().getRepository();
    final File workTree = repository.getWorkTree();
    final DirCache dirCache = repository.readDirCache();
    // Climbs one parent at a time and returns the root as soon as it is reached, so null comes
    // only if getParent yields null before the root.
    for (FilePath current = path; current != null; current = current.isRoot() ? null : current.getParent()) {
      // A directory that exists only in the index still matches, through the prefix search in
      // isInIndex.
      if (current.isRoot() || new File(workTree, current.getPath()).exists() || isInIndex(dirCache, current)) {
        return current;
      }
    }
    return null;
  }

  /**
   * Walks the directory at root to the given depth. Returns the walked path and depth, or null
   * when the path exists neither in the working tree nor in HEAD or the index. Throws
   * ScanAbortedException when the cancel condition turns true.
   */
  @Nullable
  @SneakyThrows
  public LevelKey walk(@NotNull FilePath root, @NotNull DepthLevel depth, @NotNull ScanListener3 listener)
  {
    if (root == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (depth == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (listener == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    // Cleared first so isUpdated covers this walk alone.
    updated = false;
    final Repository repository = context.getGitRepository().getRepository();
    final File workTree = repository.getWorkTree();
    final DirCache dirCache = repository.readDirCache();
    // Counts path segments: "a/b" gives 2 and the root gives 0; with walk.getDepth() this yields
    // each entry's level below the root.
    final int rootLevel = root.isRoot() ? 0 : root.getPath().split("/").length;
    // Any other root counts as found only once the walk yields an entry at or below it.
    boolean found = root.isRoot();

    final TreeWalk walk = new TreeWalk(repository);
    try {
      // Without recursion each directory arrives as a subtree entry, and the code decides whether
      // to enter it.
      walk.setRecursive(false);
      // "^{tree}" peels HEAD's commit to its tree; in a repository without commits this is null,
      // and the empty iterator then makes every path absent from HEAD.
      final ObjectId headTree = repository.resolve(Constants.HEAD + "^{tree}");
      if (headTree != null) {
        walk.addTree(headTree);
      }
      else {
        walk.addTree(new EmptyTreeIterator());
      }
      walk.addTree(new DirCacheIterator(dirCache));
      walk.addTree(new FileTreeIterator(repository));
      if (!root.isRoot()) {
        // The filter also lets through the ancestor directories of the root, which the level check
        // below passes through without reporting them.
        walk.setFilter(PathFilter.create(root.getPath()));
      }
      else {
        // Only the repository root is reported here, since the walk yields no entry for it; any
        // other root arrives as an entry at level 0.
        listener.handleDirectory(new DirectoryEntry(FilePath.ROOT, workTree, ChangeKind3.UNCHANGED), depth);
      }

      String lastPath = null;
      while (walk.next()) {
        // Checked once per entry; the exception names this root and depth as the unfinished work.
        if (cancelCondition.evaluate()) {
          throw new ScanAbortedException(Collections.emptySet(), Collections.singleton(new LevelKey(root, depth)));
        }

        final String pathString = walk.getPathString();
        // Only the first entry of a path is handled, which relies on the entries of one path
        // coming one after another.
        if (pathString.equals(lastPath)) {
          // further stages of a conflicted path
          continue;
        }
        lastPath = pathString;

        final FilePath path = FilePath.of(pathString);
        final File file = new File(workTree, pathString);
        // Entries above the root are only passed through.
        final int level = walk.getDepth() + 1 - rootLevel;
        if (level < 0) {
          if (walk.isSubtree()) walk.enterSubtree();
          continue;
        }

        final boolean isRoot = level == 0;
        found = true;
        final FileMode headMode = walk.getFileMode(HEAD);
        final FileMode indexMode = walk.getFileMode(INDEX);
        final FileMode workMode = walk.getFileMode(WORK);
        final WorkingTreeIterator workIterator = walk.getTree(WORK, WorkingTreeIterator.class);

        // A gitlink in any of the three trees marks a submodule or nested repository; it is
        // reported as a directory and its content is never walked.
        if (headMode == FileMode.GITLINK || indexMode == FileMode.GITLINK || workMode == FileMode.GITLINK) {
          final ChangeKind3 kind = repositoryKind(walk, headMode, indexMode, workMode);
          // Children are reported only when the depth lists immediate children or more, and they
          // get depth.forChild().
          if (isRoot || depth == DepthLevel.IMMEDIATES || depth == DepthLevel.INFINITY) {
            listener.handleDirectory(new DirectoryEntry(path, file, kind), isRoot ? depth : depth.forChild());
          }
          continue;
        }

        if (walk.isSubtree()) {
          final ChangeKind3 kind = directoryKind(headMode, indexMode, workMode, workIterator);
          final DepthLevel childDepth = isRoot ? depth : depth.forChild();
          if (isRoot || depth == DepthLevel.IMMEDIATES || depth == DepthLevel.INFINITY) {
            listener.handleDirectory(new DirectoryEntry(path, file, kind), childDepth);
          }
          // Ignored directories are reported but not entered.
          if (kind != ChangeKind3.IGNORED && (isRoot ? depth != DepthLevel.EMPTY : depth == DepthLevel.INFINITY)) {
            walk.enterSubtree();
          }
          continue;
        }

        // Matters when walking the repository root: its top-level entries arrive at level 1
        // without any enterSubtree call, so under EMPTY files must be dropped here.
        if (!isRoot && level == 1 && depth == DepthLevel.EMPTY) {
          continue;
        }
        listener.handleFile(fileEntry(walk, dirCache, path, file, headMode, workMode, workIterator, listener));
      }
    }
    finally {
      // Runs also on cancel or failure, so the walk's reader is released in every case.
      walk.release();
    }
    return found ? new LevelKey(root, depth) : null;
  }

  /**
   * The index decides first; the working tree gitlink id is compared only when the index holds
   * one.
   */
  private ChangeKind3 repositoryKind(TreeWalk walk, FileMode headMode, FileMode indexMode, FileMode workMode)
  {
    if (indexMode == FileMode.GITLINK) {
      // The working tree id is the HEAD of the nested repository.
      if (workMode == FileMode.GITLINK && !walk.idEqual(INDEX, WORK)) {
        return ChangeKind3.SUBMODULE_MODIFIED;
      }
      return ChangeKind3.SUBMODULE;
    }
    // Gone from the index but still in HEAD: deleted when the working tree has nothing there
    // either, otherwise the working tree content has changed.
    if (headMode == FileMode.GITLINK && indexMode == FileMode.MISSING) {
      return workMode == FileMode.MISSING ? ChangeKind3.DELETED : ChangeKind3.SUBMODULE_CHANGED;
    }
    // Reached, for example, by a gitlink that exists only in the working tree.
    return ChangeKind3.NESTED;
  }

  /**
   * Absence from the working tree wins over being tracked, so a tracked directory removed from
   * disk is DELETED; only untracked directories are checked for being ignored.
   */
  private static ChangeKind3 directoryKind(FileMode headMode, FileMode indexMode, FileMode workMode, WorkingTreeIterator workIterator) throws IOException
  {
    final boolean tracked = headMode == FileMode.TREE || indexMode == FileMode.TREE;
    if (workMode != FileMode.TREE) {
      return ChangeKind3.DELETED;
    }
    if (tracked) {
      return ChangeKind3.UNCHANGED;
    }
    return workIterator != null && workIterator.isEntryIgnored() ? ChangeKind3.IGNORED : ChangeKind3.UNTRACKED;
  }

  private ScanEntry fileEntry(TreeWalk walk, DirCache dirCache, FilePath path, File file, FileMode headMode,
    FileMode workMode, WorkingTreeIterator workIterator, ScanListener3 listener) throws IOException
  {
    // The index iterator is null when the index has no entry at this path, and then indexEntry is
    // null too.
    final DirCacheIterator indexIterator = walk.getTree(INDEX, DirCacheIterator.class);
    final DirCacheEntry indexEntry = indexIterator != null ? indexIterator.getDirCacheEntry() : null;

    // HEAD against the index
    StatusEntry status = null;
    // A stage other than 0 marks a conflict, whatever HEAD holds.
    if (indexEntry != null && indexEntry.getStage() != DirCacheEntry.STAGE_0) {
      status = new StatusEntry(ChangeType3.conflicted, indexEntry.getObjectId(), indexEntry.getFileMode(), unmergedStatus(dirCache, path.getPath()));
    }
    else if (indexEntry == null) {
      // In HEAD but not in the index is a staged removal; absent from both leaves status null.
      if (headMode != FileMode.MISSING) {
        status = new StatusEntry(ChangeType3.removed, walk.getObjectId(HEAD), headMode, null);
      }
    }
    else if (headMode == FileMode.MISSING || headMode == FileMode.TREE) {
      status = new StatusEntry(indexEntry.isIntentToAdd() ? ChangeType3.intentToAdd : ChangeType3.added, indexEntry.getObjectId(), indexEntry.getFileMode(), null);
    }
    else {
      // Unchanged needs both the same object id and the same mode as HEAD.
      final boolean same = walk.idEqual(HEAD, INDEX) && headMode.equals(indexEntry.getFileMode());
      status = new StatusEntry(same ? ChangeType3.unchanged : ChangeType3.modified, indexEntry.getObjectId(), indexEntry.getFileMode(), null);
    }

    // the index against the working tree
    final WorkingTreeDetails details;
    // A directory on disk where the index has a file counts as not in the working tree.
    final boolean inWorkTree = workIterator != null && workMode != FileMode.MISSING && workMode != FileMode.TREE;
    if (indexEntry == null) {
      if (!inWorkTree) {
        details = new WorkingTreeDetails(FileKind.NONE, false, false, false);
      }
      else {
        details = new WorkingTreeDetails(workIterator.isEntryIgnored() ? FileKind.ignored : FileKind.unversioned, false, false, false);
      }
    }
    else if (!inWorkTree) {
      details = new WorkingTreeDetails(FileKind.missing, false, false, false);
    }
    else if (indexEntry.getStage() != DirCacheEntry.STAGE_0) {
      details = new WorkingTreeDetails(FileKind.modified, true, false, false);
    }
    else if ((workMode.getBits() & FileMode.TYPE_MASK) != (indexEntry.getFileMode().getBits() & FileMode.TYPE_MASK)) {
      details = new WorkingTreeDetails(FileKind.typeChanged, true, false, false);
    }
    else {
      details = compareContent(workIterator, indexIterator, indexEntry);
    }

    // Files absent from disk get zero size, time and permissions.
    final long length = inWorkTree ? workIterator.getEntryLength() : 0;
    final long timestamp = inWorkTree ? workIterator.getEntryLastModified() : 0;
    final int permissions = inWorkTree ? workMode.getBits() : 0;
    return new ScanEntry(path, file, details, status, timestamp, length, permissions);
  }

  /**
   * The cheap metadata check comes first; the content is hashed only when the metadata or mode
   * differs.
   */
  private WorkingTreeDetails compareContent(WorkingTreeIterator workIterator, DirCacheIterator indexIterator,
    DirCacheEntry indexEntry)
  {
    final boolean modeChanged = !workIterator.getIndexFileMode(indexIterator).equals(indexEntry.getFileMode());
    final WorkingTreeIterator.MetadataDiff metadata = workIterator.compareMetadata(indexEntry);
    if (metadata == WorkingTreeIterator.MetadataDiff.EQUAL && !modeChanged) {
      return new WorkingTreeDetails(FileKind.unchanged, false, false, false);
    }
    // Another time stamp or a racily clean entry: the content decides. A file that can't be read
    // gets the zero id and counts as modified.
    final boolean contentChanged = !workIterator.getEntryObjectId().equals(indexEntry.getObjectId());
    if (!contentChanged && !modeChanged) {
      // Same content with differing metadata means the index entry's file data is stale, which
      // isUpdated reports.
      updated = true;
      return new WorkingTreeDetails(FileKind.unchanged, false, false, false);
    }
    return new WorkingTreeDetails(FileKind.modified, contentChanged, modeChanged, false);
  }

  /**
   * The conflict kind from the stages the index holds for the path: 1 base, 2 ours, 3 theirs.
   */
  private static UnmergedStatus unmergedStatus(DirCache dirCache, String path)
  {
    // Each stage sets bit 1 << stage: base 2, ours 4, theirs 8. Example: stages 1 and 2 give 6,
    // base and ours without theirs, so deletedByThem. The scan checks every index entry.
    int stages = 0;
    for (int i = 0; i < dirCache.getEntryCount(); i++) {
      final DirCacheEntry entry = dirCache.getEntry(i);
      if (entry.getPathString().equals(path)) {
        stages |= 1 << entry.getStage();
      }
    }
    final boolean base = (stages & 2) != 0;
    final boolean ours = (stages & 4) != 0;
    final boolean theirs = (stages & 8) != 0;
    if (ours && theirs) return base ? UnmergedStatus.bothModified : UnmergedStatus.bothAdded;
    if (ours) return base ? UnmergedStatus.deletedByThem : UnmergedStatus.addedByUs;
    if (theirs) return base ? UnmergedStatus.deletedByUs : UnmergedStatus.addedByThem;
    // Reached when the path has neither an ours nor a theirs stage, for example when only the base
    // is left.
    return UnmergedStatus.bothDeleted;
  }

  private static boolean isInIndex(DirCache dirCache, FilePath path)
  {
    // An exact entry means a file; otherwise any entry below path plus "/" makes it a directory,
    // found by a linear scan.
    if (dirCache.findEntry(path.getPath()) >= 0) {
      return true;
    }
    final String prefix = path.getPath() + "/";
    for (int i = 0; i < dirCache.getEntryCount(); i++) {
      if (dirCache.getEntry(i).getPathString().startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }
}
