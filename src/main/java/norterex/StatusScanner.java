/*
 * Computes git status for a non-bare repository by walking the index together with the HEAD tree
 * once and caching one FileStatusEntry per working-tree File, plus synthesized entries for parent
 * directories that link their children by kind. The static factory create runs that walk before
 * returning, and the query methods then read the entries map it filled. getModifications also
 * needs the index file timestamp recorded by the walk. It compares the working tree against the
 * index in steps: assume-valid and intent-to-add shortcuts, stat checks of type, mode, timestamp
 * and length, a racy-timestamp content hash, and finally content hashing with and without
 * line-ending conversion. Conflict stages are kept as bit masks whose bits double as the change
 * flag constants.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.dircache.DirCacheIterator;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.CoreConfig;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.SkipWorkTreeFilter;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

class StatusScanner {
  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.core.statusscanner.index");

  /**
   * True only when the system property is set to "true" (case ignored); it makes getModifications
   * continue past a zero stat result instead of reporting the file unchanged.
   */
  private static final boolean FORCE_CONTENT_COMPARISON = Boolean.getBoolean("norterex.core.statusscanner.force-content-comparison");

  /**
   * When set, timestampsEqual compares milliseconds exactly instead of truncating to whole
   * seconds.
   */
  private static final boolean EXACT_TIMESTAMP_COMPARISON = Boolean.getBoolean("norterex.core.statusscanner.exact-timestamp-comparison");

  /**
   * Working-tree file whose checks are logged at info level, as decided by isTraced.
   */
  private static final String TRACE_PATH = Settings2.expandValue(System.getProperty("norterex.core.statusscanner.trace", ""));

  static {
    if (FORCE_CONTENT_COMPARISON) {
      LOG.warn("Content comparison is forced!");
    }
  }

  /**
   * These bits serve two roles: change flags returned by getChangeFlags, and conflict stage bits,
   * since walkIndex stores 1 << stage, so stage 1 gives 0x02, stage 2 gives 0x04 and stage 3 gives
   * 0x08.
   */
  private static int CONTENT_CHANGED = 0x02;
  private static int MODE_CHANGED = 0x04;
  private static int TYPE_CHANGED = 0x08;
  /**
   * Set only by getStatFlags on a timestamp mismatch; getModifications tests no bit for it, but
   * any nonzero status still sends the file on to content hashing.
   */
  private static int EOL_CHANGED = 0x10;

  private final RepositoryFactory2 repositories;
  private final File workTree;
  private final Attributes attributes;
  /**
   * Keyed by working-tree File; holds the walked index/HEAD paths and the directory entries
   * addToParent synthesizes, which carry neither id.
   */
  private final Map<File, FileStatusEntry> entries;
  private final boolean fileModeEnabled;
  private final EolConverter2 eolConverter;
  private final FS fileSystem;
  /**
   * Modification time of the index file read by walkIndex; zero disables the racy check in isRacy.
   */
  private long indexTimestamp;
  /**
   * Set by getModifications when stat data flagged a file whose content hash still matched the
   * index.
   */
  private boolean sawUnmodified;

  /**
   * Builds the scanner and fills entries for the paths covered by path; the condition can abort
   * the walk with NorteRexException.
   */
  public static StatusScanner create(FilePath path, Repository gitRepo, Attributes attributes, RepositoryFactory2 repositories, GitConfigReader2 configReader, BooleanCondition condition) throws IOException {
    StatusScanner result = new StatusScanner(gitRepo, attributes, repositories, configReader);
    try {
      result.walkIndex(path, gitRepo, condition);
    }
    catch (ArrayIndexOutOfBoundsException e) {
      throw e;
    }
    return result;
  }

  /**
   * Maps the OR-ed conflict stage bits to a merge status, with stage 1 as the base, 2 as ours and
   * 3 as theirs: for example, only stages 1 and 3 give 0x0A and deletedByUs, and stages 2 and 3
   * give bothAdded. Entries without an index id get 0 and return null, as does an entry holding
   * only stage 0 (bit 0x01), because neither is in conflict.
   */
  public static UnmergedStatus statusOf(FileStatusEntry cacheEntry) {
    int stage = cacheEntry.getObjectId() != null ? cacheEntry.getStage() : 0;
    boolean contentChanged = (stage & CONTENT_CHANGED) > 0;
    boolean modeChanged = (stage & MODE_CHANGED) > 0;
    boolean typeChanged = (stage & TYPE_CHANGED) > 0;

    if (contentChanged) {
      if (modeChanged) {
        if (typeChanged) {
          return UnmergedStatus.bothModified;
        }

        return UnmergedStatus.deletedByThem;
      }

      if (typeChanged) {
        return UnmergedStatus.deletedByUs;
      }

      return UnmergedStatus.bothDeleted;
    }

    if (modeChanged) {
      if (typeChanged) {
        return UnmergedStatus.bothAdded;
      }

      return UnmergedStatus.addedByUs;
    }

    if (typeChanged) {
      return UnmergedStatus.addedByThem;
    }

    return null;
  }

  /**
   * A conflict takes precedence over staged changes: any stage bit above 0x01, e.g. 0x0C for
   * stages 2 and 3, returns conflicted. Otherwise the change type set during the walk decides, and
   * a synthesized directory entry, with no ids and no change type, returns null.
   */
  public static ChangeType3 changeTypeOf(@NotNull FileStatusEntry cacheEntry) {
    ObjectId id = cacheEntry.getObjectId();
    int stage = id != null ? cacheEntry.getStage() : 0;

    ChangeType2 changeType = cacheEntry.getChangeType();

    if (stage > 1) {
      return ChangeType3.conflicted;
    }

    if (changeType == ChangeType2.modified) {
      return ChangeType3.modified;
    }

    if (changeType == ChangeType2.added) {
      return ChangeType3.added;
    }

    if (changeType == ChangeType2.intentToAdd) {
      return ChangeType3.intentToAdd;
    }

    if (changeType == ChangeType2.removed) {
      return ChangeType3.removed;
    }

    if (id == null && cacheEntry.getTreeId() == null) { // only truly untracked files are untracked
      return null;
    }

    return ChangeType3.unchanged;
  }

  private StatusScanner(Repository repository, Attributes attributes, RepositoryFactory2 repositories, GitConfigReader2 configReader) {
    // A work tree is required, since every check reads files under it.
    Assertions.check(!repository.isBare());

    this.repositories = repositories;
    this.workTree = repository.getWorkTree();
    this.attributes = attributes;

    this.fileModeEnabled = configReader.getBoolean2(repository, "core", "filemode");

    this.entries = new HashMap<File, FileStatusEntry>();

    // Both TRUE and INPUT enable line-ending conversion when hashing; FALSE is passed as the
    // fallback value.
    CoreConfig.AutoCRLF autoCrlf = (CoreConfig.AutoCRLF)configReader.getEnum2(repository, "core", "autocrlf", CoreConfig.AutoCRLF.FALSE);
    boolean autoCrlfEnabled = autoCrlf == CoreConfig.AutoCRLF.TRUE || autoCrlf == CoreConfig.AutoCRLF.INPUT;
    eolConverter = new EolConverter2(repository, autoCrlfEnabled);

    fileSystem = repository.getFS();
  }

  /**
   * Skips synthesized directory entries, which carry neither a HEAD nor an index id; the order
   * follows the hash map.
   */
  public Collection<File> getTrackedFiles() {
    List<File> result = new ArrayList<File>();
    for (File file : entries.keySet()) {
      FileStatusEntry entry = entries.get(file);
      if (entry.getTreeId() != null || entry.getObjectId() != null) {
        result.add(file);
      }
    }

    return result;
  }

  /**
   * The index gitlink commit is preferred; the HEAD one is used only when the index holds no
   * gitlink, e.g. a submodule removed from the index but still in HEAD.
   */
  public List getSubmodules() {
    ArrayList<SubmoduleStatus2> entries = new ArrayList<SubmoduleStatus2>();
    for (FileStatusEntry cacheEntry : this.entries.values()) {
      ObjectId indexSnapshotId = cacheEntry.getObjectId();
      ObjectId headSnapshotId = cacheEntry.getTreeId();

      if (indexSnapshotId != null && cacheEntry.getFileMode() == FileMode.GITLINK) {
        entries.add(new SubmoduleStatus2(cacheEntry.getPath(), new CommitId2(cacheEntry.getObjectId())));
      }
      else if (headSnapshotId != null && cacheEntry.getTreeFileMode() == FileMode.GITLINK) {
        entries.add(new SubmoduleStatus2(cacheEntry.getPath(), new CommitId2(headSnapshotId)));
      }
    }

    return entries;
  }

  public ChangeType3 getChangeType(File file) {
    if (file == null) {
      return null;
    }

    FileStatusEntry cacheEntry = entries.get(file);
    if (cacheEntry == null) {
      return null;
    }

    return changeTypeOf(cacheEntry);
  }

  public UnmergedStatus getStatus(File file) {
    if (file == null) {
      return null;
    }

    FileStatusEntry cacheEntry = entries.get(file);
    if (cacheEntry == null) {
      return null;
    }

    return statusOf(cacheEntry);
  }

  /**
   * Walks up from file to the nearest entry with a link target, which walkIndex sets only on
   * gitlink entries, to their submodule git directory. The answer is cached on each entry passed
   * on the way back down, so later lookups stop early; paths with no entry are passed through
   * without caching, and null is returned once the walk goes past the top.
   */
  public File getContainingDir(File file) {
    if (file == null) {
      return null;
    }

    FileStatusEntry entry = entries.get(file);
    if (entry == null) {
      return getContainingDir(file.getParentFile());
    }

    File linkTarget = entry.getLinkTarget();
    if (linkTarget != null) {
      return linkTarget;
    }

    linkTarget = getContainingDir(file.getParentFile());
    entry.setLinkTarget(linkTarget);

    return linkTarget;
  }

  /**
   * Returns the entry only when the path is in the index, as getHeadEntry does only when it is in
   * HEAD; the same object serves both views.
   */
  public EntryIdentity getIndexEntry(File file) {
    FileStatusEntry cacheEntry = entries.get(file);
    return cacheEntry != null && cacheEntry.getObjectId() != null ? cacheEntry : null;
  }

  public TreeFile getHeadEntry(File file) {
    FileStatusEntry cacheEntry = entries.get(file);
    return cacheEntry != null && cacheEntry.getTreeId() != null ? cacheEntry : null;
  }

  public FileRecord getEntry(File file) {
    return entries.get(file);
  }

  /**
   * addToParent stores file children in the childFiles list, so this returns those children.
   */
  public Collection getChildFiles(File file) {
    FileStatusEntry cacheEntry = entries.get(file);
    if (cacheEntry == null) {
      return Collections.emptySet();
    }

    List<File> childFiles = cacheEntry.getChildFiles();

    // Read-only view of the entry's list; an entry that never received a child of this kind yields
    // an empty set.
    return childFiles != null ? Collections.unmodifiableCollection(childFiles) : Collections.<File>emptySet();
  }

  /**
   * addToParent stores directory children in the childDirectories list.
   */
  public Collection getChildDirectories(File file) {
    FileStatusEntry cacheEntry = entries.get(file);
    if (cacheEntry == null) {
      return Collections.emptySet();
    }

    List<File> childDirectories = cacheEntry.getChildDirectories();

    return childDirectories != null ? Collections.unmodifiableCollection(childDirectories) : Collections.<File>emptySet();
  }

  /**
   * addToParent stores submodule children in the childSubmodules list.
   */
  public Collection getChildSubmodules(File file) {
    FileStatusEntry cacheEntry = entries.get(file);
    if (cacheEntry == null) {
      return Collections.emptySet();
    }

    List<File> childSubmodules = cacheEntry.getChildSubmodules();

    return childSubmodules != null ? Collections.unmodifiableCollection(childSubmodules) : Collections.<File>emptySet();
  }

  @SneakyThrows
  public ModificationResult getModifications(File file, AutoCrlfMode autoCrlfMode, BooleanCondition condition) {
    if (isTraced(file)) {
      LOG.info(file + ": get modifications");
    }
    try {
      FileStatusEntry cacheEntry = entries.get(file);
      if (cacheEntry == null) {
        return null;
      }

      ObjectId indexSnapshotId = cacheEntry.getObjectId();
      if (indexSnapshotId == null) {
        return null;
      }

      // The cheap stat checks come first; a zero result ends here unless content comparison is
      // forced.
      int status = getChangeFlags(cacheEntry, fileModeEnabled, autoCrlfMode, indexTimestamp, fileSystem, eolConverter, repositories, attributes, condition);
      if (status == 0 && !FORCE_CONTENT_COMPARISON) {
        if (isTraced(cacheEntry.getFile())) {
          LOG.info(file + ": unchanged");
        }
        return null;
      }

      // assumeClean is true when the index differs from HEAD yet the working tree matches HEAD in
      // mode and content, i.e. the change exists in the index only.
      boolean assumeClean = cacheEntry.getTreeId() != null && cacheEntry.getChangeType() == ChangeType2.modified && !isModified(cacheEntry, autoCrlfMode, fileModeEnabled, attributes, eolConverter, fileSystem, condition);

      boolean contentChange = (status & CONTENT_CHANGED) != 0;
      boolean modeChange = (status & MODE_CHANGED) != 0;
      boolean typeChange = (status & TYPE_CHANGED) != 0;
      // A type or mode change is reported without hashing; a type change also counts as a content
      // change.
      if (modeChange || typeChange) {
        if (isTraced(cacheEntry.getFile())) {
          LOG.info(file + ": modeChanged=" + modeChange);
          LOG.info(file + ": typeChanged=" + typeChange);
        }
        return ModificationResult.of(typeChange || contentChange, false, typeChange || modeChange, assumeClean);
      }

      // For gitlinks the stat check already compared the submodule HEAD commit, so no file hashing
      // is done.
      if (contentChange && cacheEntry.getFileMode() == FileMode.GITLINK) {
        if (isTraced(cacheEntry.getFile())) {
          LOG.info(file + ": dataChanged, GITLINK");
        }
        return ModificationResult.of(true, false, false, assumeClean);
      }

      // Used to report a content change even when the hash below matches, as long as stat flagged
      // CONTENT_CHANGED and getIndexMode() is nonzero.
      boolean contentChangedIncremental = contentChange && cacheEntry.getIndexMode() != 0;
      // Hashes the working file, or a symlink's target, as the index would store it and compares
      // the result with the index id.
      boolean dataChanged = contentDiffers(file, autoCrlfMode, indexSnapshotId, attributes, eolConverter, LOG.isTraceEnabled() ? "Working Tree:" : null, cacheEntry.getType(), condition);
      boolean regularFile = isRegularFile(cacheEntry.getFileMode());

      if (!dataChanged || !regularFile) {
        if (isTraced(cacheEntry.getFile())) {
          LOG.info(file + ": modifiedActually=" + dataChanged);
          LOG.info(file + ": regularFile=" + regularFile);
        }
        // At this point stat data flagged a change that the content hash did not confirm.
        if (!dataChanged) {
          sawUnmodified = true;
        }

        // Reported as changed only for a stat-flagged content change on an entry with nonzero
        // getIndexMode(), or for differing content on a non-regular file such as a symlink.
        boolean checkEol = contentChangedIncremental || dataChanged && !regularFile;
        if (isTraced(cacheEntry.getFile())) {
          LOG.info(file + ": modified=" + checkEol);
        }
        return checkEol ? ModificationResult.of(true, false, false, assumeClean) : null;
      }

      if (LOG.isTraceEnabled()) {
        traceIndexBlob(workTree, repositories, indexSnapshotId);
      }

      boolean contentMod = false;
      boolean eolMod = false;
      boolean fileModeMod = false;

      // Non-executable regular files under 102400 bytes are hashed twice: first with conversion
      // forced on, giving contentMod, then with the repository's autocrlf setting, giving eolMod.
      // Larger files and executables skip hashing and count as content-modified, since the earlier
      // hash already showed a difference.
      if (file.length() < 102400 && cacheEntry.getFileMode() == FileMode.REGULAR_FILE) {
        contentMod = hasContentChange(indexSnapshotId, file, eolConverter, true, condition);
        eolMod = hasContentChange(indexSnapshotId, file, eolConverter, false, condition);
      }
      else {
        contentMod = true;
      }

      // Compares the working-tree mode with the index mode, ignoring the executable bit unless
      // core.filemode is on.
      fileModeMod = hasModeChange(file, cacheEntry.getFileMode(), fileModeEnabled, fileSystem, attributes);

      if (!contentMod && !eolMod && !fileModeMod) {
        if (isTraced(cacheEntry.getFile())) {
          LOG.info(file + ": !content, !eol, !fileMode");
        }
        return null;
      }

      return ModificationResult.of(contentMod, eolMod, fileModeMod, assumeClean);
    }
    catch (IOException e) {
      throw new DetailedException(e);
    }
  }


  /**
   * Falls back to defaultPath for files without an entry or without a path.
   */
  public FilePath resolvePath(@NotNull File file, @NotNull FilePath defaultPath) {
    FileStatusEntry cacheEntry = entries.get(file);
    return cacheEntry != null && cacheEntry.getPath() != null ? cacheEntry.getPath() : defaultPath;
  }

  public boolean isAssumeValid(@NotNull File file) {
    FileStatusEntry cacheEntry = entries.get(file);
    return cacheEntry != null && cacheEntry.isAssumeValid();
  }

  /**
   * Becomes true once getModifications has met a stat-flagged file with unchanged content.
   */
  public boolean hasUnmodifiedEntries() {
    return this.sawUnmodified;
  }

  FileStatusEntry getCacheEntry(File file) {
    return entries.get(file);
  }

  @SneakyThrows
  private void walkIndex(FilePath path, Repository repository, BooleanCondition condition) {
    // The condition is polled before the walk and for each covered entry; when it is true, the
    // scan aborts with NorteRexException.
    if (condition.evaluate()) {
      throw new NorteRexException();
    }

    File workTree = repository.getWorkTree();

    long t1 = System.currentTimeMillis();

    LOG.debug("Starting index walk for " + workTree + " (configFileMode=" + fileModeEnabled + ";autocrlf=" + eolConverter.isAutoCrlf() + ")");

    File indexFile = repository.getIndexFile();
    // The index is read directly from its file, and that file's mtime is recorded for the
    // racy-timestamp check.
    DirCache indexCache = new DirCache(indexFile, fileSystem);
    indexCache.read();

    indexTimestamp = indexFile.lastModified();

    // Tree 0 is the index; tree 1 is HEAD's tree, added only when HEAD resolves, so an unborn
    // branch walks the index alone. The recursive walk yields leaf paths rather than subtrees.
    TreeWalk treeWalk = new TreeWalk(repository);
    treeWalk.setRecursive(true);

    try {
      treeWalk.reset();

      ObjectId headCommitId;

      headCommitId = repository.resolve(Constants.HEAD);
      treeWalk.addTree(new DirCacheIterator(indexCache));
      // Drops index entries flagged skip-worktree in tree 0.
      treeWalk.setFilter(new SkipWorkTreeFilter(0));

      if (headCommitId != null) {
        RevCommit headCommit = GitRepository.findCommit(repository, headCommitId);
        // A HEAD id that resolves to no readable commit ends the walk with an error.
        if (headCommit == null) {
          throw new DetailedException("HEAD points to invalid commit '" + headCommitId + "'.");
        }

        treeWalk.addTree(headCommit.getTree());
      }

      while (treeWalk.next()) {
        FilePath filePath = pathOf(treeWalk);
        // Paths outside the requested scope are skipped before the abort check and before any
        // entry is built.
        if (!path.covers(filePath)) {
          continue;
        }

        if (condition.evaluate()) {
          throw new NorteRexException();
        }

        // TreeWalk reports the zero id where a tree lacks the path; converting it to null lets the
        // code below test presence with null checks.
        ObjectId indexSnapshotId = nullIfZero(treeWalk.getObjectId(0));
        FileMode indexSnapshotMode = treeWalk.getFileMode(0);
        ObjectId headSnapshotId = headCommitId != null ? nullIfZero(treeWalk.getObjectId(1)) : null;
        FileMode headSnapshotMode = (headCommitId != null ? treeWalk.getFileMode(1) : null);

        int stage;
        boolean assumeValid;
        boolean updateNeeded;
        int entryLength;
        long lastModified;
        boolean smudged;
        boolean intentToAdd;

        if (indexSnapshotId != null) {
          DirCacheIterator indexIterator = treeWalk.getTree(0, DirCacheIterator.class);
          DirCacheEntry dirCacheEntry = indexIterator.getDirCacheEntry();

          Assertions.checkNotNull(dirCacheEntry);

          // One bit per stage, so stage 0 gives 0x01 and stages 1 to 3 give 0x02, 0x04 and 0x08,
          // matching the masks read by statusOf and changeTypeOf.
          stage = 1 << dirCacheEntry.getStage();
          assumeValid = dirCacheEntry.isAssumeValid();
          updateNeeded = dirCacheEntry.isUpdateNeeded();
          entryLength = dirCacheEntry.getLength();
          lastModified = dirCacheEntry.getLastModified();
          smudged = dirCacheEntry.isSmudged();
          intentToAdd = dirCacheEntry.isIntentToAdd();
        }
        else {
          // The path exists only in HEAD: no index data and a zero stage mask, so the entry is
          // neither conflicted nor assume-valid.
          stage = 0;
          assumeValid = false;
          updateNeeded = false;
          entryLength = 0;
          lastModified = 0;
          smudged = false;
          intentToAdd = false;
        }

        File file = new File(workTree, filePath.getPath());
        FileStatusEntry entry = entries.get(file);

        // A second walk entry for the same File adds its stage bit; the assertion requires an
        // index entry with a stage not seen yet, e.g. 0x04 then 0x08 gives 0x0C. An equal File
        // under a different FilePath only marks the existing entry as duplicate, and the first
        // entry's data is kept.
        if (entry != null) {
          if (CompareUtils2.equalsNullSafe(entry.getPath(), filePath)) {
            int oldStage = entry.getStage();
            Assertions.check(indexSnapshotId != null && (oldStage & stage) == 0);
            stage |= oldStage;
            entry.setStage(stage);
          }
          else {
            entry.setDuplicatePath(true);
          }

          continue;
        }

        FileStatusEntry newEntry = new FileStatusEntry(file, filePath, headSnapshotId, headSnapshotMode, indexSnapshotId, indexSnapshotMode, stage, assumeValid, updateNeeded, lastModified, entryLength, smudged, null, attributes);
        entries.put(file, newEntry);

        // Change type relative to HEAD: absent from HEAD means added or intent-to-add; absent from
        // the index means removed, unless HEAD holds a tree there; a differing id or mode means
        // modified; equal ones leave the type unset, which changeTypeOf reports as unchanged.
        if (headSnapshotId == null) {
          newEntry.setChangeType(intentToAdd ? ChangeType2.intentToAdd : ChangeType2.added);
        }
        else if (indexSnapshotId == null) {
          if (headSnapshotMode != FileMode.TREE) {
            newEntry.setChangeType(ChangeType2.removed);
          }
        }
        else if (!headSnapshotId.equals(indexSnapshotId) || !headSnapshotMode.equals(indexSnapshotMode)) {
          newEntry.setChangeType(ChangeType2.modified);
        }

        boolean parentCreated;
        // A gitlink on either side makes this a submodule: its git directory becomes the link
        // target read by getContainingDir, and the path is listed under the parent's
        // childSubmodules.
        if (indexSnapshotMode == FileMode.GITLINK || headSnapshotMode == FileMode.GITLINK) {
          newEntry.setLinkTarget(SubmoduleUtil.findSubmoduleGitDir(file));

          parentCreated = addToParent(file, filePath, EntryType.submodule, newEntry.getChangeType());
        }
        else {
          parentCreated = addToParent(file, filePath, EntryType.file, newEntry.getChangeType());
        }

        // addToParent() stops parent directory walking if parent directory entry was already found.
        // -> walk upward if parent of parent wasn't processed, yet
        if (parentCreated) {
          addParentDirectories(file, filePath);
        }
      }
    }
    finally {
      treeWalk.release();
    }

    long t2 = System.currentTimeMillis();

    LOG.debug("Index walk for " + workTree + " finished (" + (t2 - t1) + "ms)");
  }

  /**
   * Registers each newly created ancestor directory in its own parent's childDirectories, climbing
   * until addToParent finds an existing parent or runs out of parents. For example, the first path
   * a/b/c.txt creates a/b through addToParent; here a/b is then added under a, and a under its own
   * parent; a later a/b/d.txt finds a/b and climbs no further.
   */
  private void addParentDirectories(File file, FilePath path) {
    FilePath parentPath = path.getParent();
    File parentFile = file.getParentFile();
    while (parentFile != null && parentPath != null) {
      if (!addToParent(parentFile, parentPath, EntryType.directory, null)) {
        break;
      }

      parentFile = parentFile.getParentFile();
      parentPath = parentPath.getParent();
    }
  }

  /**
   * Adds file to the parent's child list chosen by entryType, creating a bare directory entry (no
   * ids, stage 0, kind DIR) for the parent if none exists. Returns true only when that parent was
   * created, which tells the caller to keep climbing; it also returns false when file has no
   * parent.
   */
  private boolean addToParent(File file, FilePath path, EntryType entryType, ChangeType2 changeType) {
    File parentFile = file.getParentFile();
    FilePath parentPath = path.getParent();
    if (parentFile == null || parentPath == null) {
      return false;
    }

    FileStatusEntry cacheEntry = entries.get(parentFile);
    boolean created = cacheEntry == null;
    if (cacheEntry == null) {
      cacheEntry = new FileStatusEntry(parentFile, parentPath, null, null, null, null, 0, false, false, 0, 0, false, FileKind2.DIR, attributes);
      entries.put(parentFile, cacheEntry);
    }
    else {
      // Debug output for every child added to a parent that already existed.
      if (LOG.isDebugEnabled()) {
        LOG.debug("Obstruction at " + file);
        LOG.debug("Path " + path);
        LOG.debug("Type " + entryType);
        LOG.debug("Modification " + changeType);
        LOG.debug("Parent: " + new File(workTree, cacheEntry.getPath().toString()));
        LOG.debug("Parent-Entry: " + cacheEntry);
        LOG.debug("Parent is file: " + new File(workTree, cacheEntry.getPath().toString()).isFile());
      }
    }

    List<File> children;
    // The entry type selects the child list: file goes to childFiles, directory to childDirectories,
    // submodule to childSubmodules.
    if (entryType == EntryType.file) {
      children = cacheEntry.getChildFiles();
      if (children == null) {
        children = new ArrayList<File>();
        cacheEntry.setChildFiles(children);
      }
    }
    else if (entryType == EntryType.directory) {
      children = cacheEntry.getChildDirectories();
      if (children == null) {
        children = new ArrayList<File>();
        cacheEntry.setChildDirectories(children);
      }
    }
    else if (entryType == EntryType.submodule) {
      children = cacheEntry.getChildSubmodules();
      if (children == null) {
        children = new ArrayList<File>();
        cacheEntry.setChildSubmodules(children);
      }
    }
    else {
      throw new AssertionFailure();
    }

    children.add(file);

    return created;
  }

  /**
   * Compares the working tree with HEAD, not the index: the HEAD mode for the mode check and the
   * HEAD id for the content hash, with the kind taken from the file on disk.
   */
  private static boolean isModified(FileStatusEntry cacheEntry, AutoCrlfMode autoCrlfMode, boolean configFileMode, Attributes attributes, EolConverter2 eolConverter, FS fileSystem, BooleanCondition condition) throws IOException {
    File file = cacheEntry.getFile();
    FileMode headSnapshotMode = cacheEntry.getTreeFileMode();
    FileKind2 fileKind = FileFilters.kindOf(file, attributes);

    return hasModeChange(file, headSnapshotMode, configFileMode, fileSystem, attributes) || contentDiffers(file, autoCrlfMode, cacheEntry.getTreeId(), attributes, eolConverter, null, fileKind, condition);
  }

  /**
   * Regular files are hashed through the line-ending converter and symlinks by their UTF-8 target;
   * an unreadable target or any other kind counts as no difference. With traceText set, a
   * difference also dumps the working file's bytes to the log.
   */
  private static boolean contentDiffers(File file, AutoCrlfMode autoCrlfMode, ObjectId indexSnapshot, Attributes attributes, EolConverter2 eolConverter, String traceText, FileKind2 fileKind, BooleanCondition condition) throws IOException {
    ObjectId snapshotId = null;

    if (fileKind == FileKind2.FILE) {
      snapshotId = eolConverter.hashFile(file, indexSnapshot, autoCrlfMode, condition);
    }
    else if (fileKind == FileKind2.SYMLINK) {
      String target = FileFilters.readSymlinkTarget(file, attributes);
      if (target == null) {
        return false;
      }

      snapshotId = eolConverter.hashBytes(target.getBytes("UTF-8"), condition);
    }
    else {
      return false;
    }

    boolean contentDiffers = !snapshotId.equals(indexSnapshot);
    if (contentDiffers) {
      if (LOG.isTraceEnabled()) {
        LOG.trace(file + "' differs in content; new: " + snapshotId + ", old: " + indexSnapshot);
      }

      if (traceText != null) {
        FileInputStream fin = new FileInputStream(file);
        try {
          traceStream(traceText, fin);
        }
        finally {
          fin.close();
        }
      }
    }

    return contentDiffers;
  }

  /**
   * Reads the stream one byte at a time and logs every byte as a space followed by its value
   * padded to two positions, all on one line.
   */
  private static void traceStream(String traceText, InputStream fin) throws IOException {
    StringBuilder buffer = new StringBuilder();
    buffer.append(traceText);

    int next = fin.read();
    while (next != -1) {
      buffer.append(" ");
      Settings2.appendPadded(next, 2, buffer);
      next = fin.read();
    }
    LOG.info(buffer.toString());
  }

  /**
   * Logs the index blob's bytes for comparison with the working-tree dump; the repository is
   * refreshed in finally even when loading fails.
   */
  @SneakyThrows
  private static void traceIndexBlob(File workTree, RepositoryFactory2 repositories, ObjectId indexSnapshot) {
    GitRepository gitRepository = repositories.openRepository(workTree);
    try {
      ObjectLoader loader;
      try {
        loader = gitRepository.getRepository().open(indexSnapshot);
        if (loader == null) {
          throw new DetailedException("blob " + indexSnapshot + "found but could not be loaded");
        }

        traceStream("Index:       ", new ByteArrayInputStream(loader.getBytes()));
      }
      catch (IOException e) {
        throw new DetailedException(e);
      }
    }
    finally {
      gitRepository.refresh();
    }
  }

  /**
   * convertAlways forces AutoCrlfMode.TRUE; otherwise AUTO is used when autocrlf is configured and
   * FALSE when it is not. Anything that is not a plain file reports no change.
   */
  @SneakyThrows
  private static boolean hasContentChange(ObjectId id, File file, EolConverter2 eolConverter, boolean convertAlways, BooleanCondition condition) {
    if (!file.isFile()) {
      return false;
    }

    AutoCrlfMode autoCrlfMode;

    if (convertAlways) {
      autoCrlfMode = AutoCrlfMode.TRUE;
    }
    else if (eolConverter.isAutoCrlf()) {
      autoCrlfMode = AutoCrlfMode.AUTO;
    }
    else {
      autoCrlfMode = AutoCrlfMode.FALSE;
    }

    ObjectId objectId = eolConverter.hashFile(file, id, autoCrlfMode, condition);
    return !CompareUtils2.equalsNullSafe(id, objectId);
  }

  private static ObjectId nullIfZero(ObjectId objectId) {
    if (objectId == null) {
      return null;
    }

    return objectId.equals(ObjectId.zeroId()) ? null : objectId;
  }

  /**
   * Example: index 0100644 against working tree 0100755 gives 0000111, which the executable mask
   * clears when core.filemode is off; a regular file against a symlink gives 0020644, which leaves
   * 0020000 after the mask, so it still counts as a change.
   */
  private static boolean hasModeChange(File file, FileMode fileMode, boolean configFileMode, FS fileSystem, Attributes attributes) {
    FileMode fileSystemMode = getFileMode(file, fileSystem, attributes);

    // a symlink stored in git is not compared where symlinks are not supported

    if (fileMode == FileMode.SYMLINK && !FileFilters.symlinksSupported) {
      return false;
    }

    int fileModeBits = fileSystemMode.getBits();
    int indexModeBits = fileMode.getBits();

    int modeDiff = fileModeBits ^ indexModeBits;

    if (!configFileMode) {
      // ignore the executable bit unless core.filemode is enabled

      modeDiff &= ~FileMode.EXECUTABLE_FILE.getBits();
    }

    return modeDiff != 0;
  }

  /**
   * On platforms that need raw paths, the path bytes are decoded with the default charset instead
   * of using JGit's path string.
   */
  private static FilePath pathOf(TreeWalk walk) {
    if (Platform.needsRawPath()) {
      return FilePath.of(new String(walk.getRawPath()));
    }

    return FilePath.of(walk.getPathString());
  }

  /**
   * Assume-valid entries are never checked; intent-to-add entries report all three change bits, so
   * getModifications returns a type change without hashing. Otherwise the stat flags decide, and
   * the content is hashed against the index id only when they are all clear and the entry is racy.
   */
  private static int getChangeFlags(FileStatusEntry cacheEntry, boolean fileModeEnabled, AutoCrlfMode autoCrlfMode, long indexTimestamp, FS fs, EolConverter2 eolConverter, RepositoryFactory2 repositories, Attributes attributes, BooleanCondition condition) throws IOException {
    if (cacheEntry.isAssumeValid()) {
      if (isTraced(cacheEntry.getFile())) {
        LOG.info(cacheEntry.getFile() + ": assume valid");
      }

      return 0;
    }

    if (cacheEntry.getChangeType() == ChangeType2.intentToAdd) {
      if (isTraced(cacheEntry.getFile())) {
        LOG.info(cacheEntry.getFile() + ": intent to add");
      }

      return CONTENT_CHANGED | TYPE_CHANGED | MODE_CHANGED;
    }

    int result = getStatFlags(cacheEntry, fileModeEnabled, fs, repositories, attributes);
    if (result != 0 && isTraced(cacheEntry.getFile())) {
      LOG.info(cacheEntry.getFile() + ": changed=" + result);
    }

    // no stat(..) flags found -> do racy test as well

    if (result == 0 && isRacy(cacheEntry, indexTimestamp)) {
      if (isTraced(cacheEntry.getFile())) {
        LOG.info(cacheEntry.getFile() + ": racy");
      }

      if (contentDiffers(cacheEntry.getFile(), autoCrlfMode, cacheEntry.getObjectId(), attributes, eolConverter, LOG.isTraceEnabled() ? "Working Tree:" : null, cacheEntry.getType(), condition)) {
        result |= CONTENT_CHANGED;
      }
    }

    return result;
  }

  /**
   * Checks type and executable mode against the index mode, then timestamp and length. Gitlinks
   * return after the type check or a submodule HEAD comparison, skipping the timestamp and length
   * checks.
   */
  private static int getStatFlags(FileStatusEntry cacheEntry, boolean fileModeEnabled, FS fileSystem, RepositoryFactory2 repositories, Attributes attributes) {
    int result = 0;

    File file = cacheEntry.getFile();
    FileMode fileMode = getFileMode(file, fileSystem, attributes);
    FileMode indexMode = cacheEntry.getFileMode();

    if (isRegularFile(indexMode)) {
      if (!isRegularFile(fileMode)) {
        result |= TYPE_CHANGED;
      }

      if (fileModeEnabled && indexMode != fileMode) {
        result |= MODE_CHANGED;
      }
    }
    else if (indexMode == FileMode.SYMLINK) {
      // Where symlinks are not supported, a link stored in the index may appear as a regular file,
      // which is accepted; anything else that is not a symlink is a type change.
      if (fileMode != FileMode.SYMLINK && (FileFilters.symlinksSupported || !isRegularFile(fileMode))) {
        result |= TYPE_CHANGED;
      }
    }
    else if (indexMode == FileMode.GITLINK) {
      if (fileMode != FileMode.TREE) {
        result |= TYPE_CHANGED;
      }
      else if (!headMatches(file, cacheEntry.getObjectId(), repositories)) {
        result |= CONTENT_CHANGED;
      }

      return result;
    }

    // Compares getLastModified() with getIndexLength() through timestampsEqual; a mismatch sets
    // only EOL_CHANGED.
    if (!timestampsEqual(cacheEntry.getLastModified(), cacheEntry.getIndexLength())) {
      result |= EOL_CHANGED;
    }

    // getIndexMode() is compared with getLength(); when both are 0 and the index id is not the
    // empty blob id, the content counts as changed as well.
    int indexEntryLength = cacheEntry.getIndexMode();
    if (indexEntryLength != cacheEntry.getLength()) {
      result |= CONTENT_CHANGED;
    }
    else if (indexEntryLength == 0 && !Constants.EMPTY_BLOB_ID.equals(cacheEntry.getObjectId())) {
      result |= CONTENT_CHANGED;
    }

    return result;
  }

  /**
   * Derives a git mode from the file on disk: directories become TREE, symlinks SYMLINK, and
   * everything else a regular or executable file, always regular when executable bits are disabled
   * in FileFilters. The JGit FS decides executability where it supports it, and FileFilters does
   * otherwise.
   */
  private static FileMode getFileMode(File file, FS fileSystem, Attributes attributes) {
    FileKind2 fileKind = FileFilters.kindOf(file, attributes);

    if (fileKind == FileKind2.DIR) {
      return FileMode.TREE;
    }

    if (fileKind == FileKind2.SYMLINK) {
      return FileMode.SYMLINK;
    }

    if (!FileFilters.executableBitsEnabled) {
      return FileMode.REGULAR_FILE;
    }

    return fileSystem.supportsExecute()
           ? (fileSystem.canExecute(file) ? FileMode.EXECUTABLE_FILE : FileMode.REGULAR_FILE)
           : (FileFilters.isExecutable(file) ? FileMode.EXECUTABLE_FILE : FileMode.REGULAR_FILE);
  }

  /**
   * Opens the submodule repository at file and compares its HEAD commit with the gitlink id; a
   * missing HEAD or any exception counts as a mismatch, and the repository is refreshed in
   * finally.
   */
  private static boolean headMatches(File file, ObjectId expectedSubmoduleHeadSnapshot, RepositoryFactory2 repositories) {
    GitRepository repo = repositories.openRepository(file);
    try {
      try {
        CommitId2 headCommitId = repo.getHeadCommitId();
        if (headCommitId == null) {
          return false;
        }

        return CompareUtils2.equalsNullSafe_OBSOLETE(headCommitId, new CommitId2(expectedSubmoduleHeadSnapshot));
      }
      catch (Exception m) {
        return false;
      }
    }
    finally {
      repo.refresh();
    }
  }

  private static boolean timestampsEqual(long expected, long actual) {
    // compare in whole seconds if the actual timestamp is a multiple of 1000

    if (!EXACT_TIMESTAMP_COMPARISON && actual % 1000 == 0) {
      // Example: expected 1234567 with actual 1234000 becomes 1234000, so the two match; with
      // EXACT_TIMESTAMP_COMPARISON set they differ.
      expected -= expected % 1000;
    }

    return expected == actual;
  }

  /**
   * True when the index file's mtime is nonzero and not later than the entry's getIndexLength();
   * gitlinks are never racy. getChangeFlags then hashes the content even though the stat data was
   * clean.
   */
  private static boolean isRacy(FileStatusEntry cacheEntry, long indexTimestamp) {
    return cacheEntry.getFileMode() != FileMode.GITLINK && indexTimestamp != 0 && indexTimestamp <= cacheEntry.getIndexLength();
  }

  /**
   * Executable files count as regular here.
   */
  private static boolean isRegularFile(FileMode fileMode) {
    return fileMode == FileMode.REGULAR_FILE || fileMode == FileMode.EXECUTABLE_FILE;
  }

  /**
   * Only the single file named by the trace property is logged; the match uses File equality, so
   * the property must give the same path form as the entry files.
   */
  private static boolean isTraced(File file) {
    return TRACE_PATH != null && new File(TRACE_PATH).equals(file);
  }
}
