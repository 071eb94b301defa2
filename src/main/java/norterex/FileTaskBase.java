/*
 * Keeps a tree of DirectoryNode objects rooted at the base path and rebuilds it on request. scan
 * turns each requested path into a depth request and groups it under the part root (repository) it
 * lies in. It then works through the pending parts one by one: the cached DirectoryScanner of a
 * part walks its requests, nodes the walk did not report are pruned, and nested parts met by an
 * infinite walk are queued. Change flags are then recomputed bottom-up. Scans run one at a time
 * under scanLock, the collector is flushed after each part, and rootNode may be swapped while a
 * scan runs.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A working tree's changes model and the refresh that keeps it: the directory tree below the base
 * path, split into parts at repository roots, each part walked by the scanner of its repository.
 * Listeners are told about changed directories after each part.
 */
public abstract class FileTaskBase implements ScanRoot, RepositoryPathResolver
{
  /**
   * Only the per-part debug line of scanPart writes to this logger.
   */
  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.model.refresh");

  @NotNull private final File basePath;
  @NotNull private final ItemFactory itemFactory;
  private final boolean isDirectory;
  /**
   * RepositoryListener instances, guarded by their own monitor; notifications iterate over a copy,
   * so a listener may add or remove listeners during a callback.
   */
  private final List listeners = new ArrayList();
  /**
   * Part root FilePath to DirectoryScanner, reused across scans; an entry is dropped when its
   * part's node is removed or its scanner declines a scan, so the next scan builds a fresh one.
   */
  private final Map scanners = new HashMap();
  /**
   * Held for the whole of scan, so two refreshes never walk or change the tree at the same time.
   */
  private final Object scanLock = new Object();
  /**
   * Volatile so that a root swapped by replaceNode during a scan is seen by readers on other
   * threads.
   */
  @NotNull private volatile DirectoryNode rootNode;


  /**
   * The model starts with a single root node whose item is made for the base path itself; the tree
   * below it is built by the first scan.
   */
  protected FileTaskBase(@NotNull File basePath, @NotNull ItemFactory itemFactory, boolean isDirectory)
  {
    if (basePath == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (itemFactory == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.basePath = basePath;
    this.itemFactory = itemFactory;
    this.isDirectory = isDirectory;
    // One ScanState serves as the part of the model root until nested parts are found.
    ScanState part = new ScanState(FilePath.ROOT, this);
    ChangeRemovedEvent item = itemFactory.createItem(basePath, FilePath.ROOT, null, part, null, this, null);
    this.rootNode = DirectoryNode.create(null, part, true, item);
  }


  /** The scanners of the repositories below the base path. */
  @NotNull
  protected abstract ScannerFactory getScannerFactory();


  @NotNull
  public File getRootFile()
  {
    return basePath;
  }


  public boolean isDirectory()
  {
    return isDirectory;
  }


  /**
   * The root path maps to the base path itself; any other path is resolved below it, e.g. "a/b"
   * gives basePath/a/b.
   */
  @NotNull
  public File lookup(@NotNull FilePath path)
  {
    return path.isRoot() ? basePath : new File(basePath, path.getPath());
  }


  @NotNull
  public File getDirectory(@NotNull FilePath path)
  {
    return lookup(path);
  }


  @NotNull
  public DirectoryNode getRootNode()
  {
    return rootNode;
  }


  @NotNull
  public DirectoryNode getRootModel()
  {
    return rootNode;
  }


  /**
   * The root has no parent, so the replacement takes over the old root's state and becomes
   * rootNode; any other node is swapped inside its parent, which must exist.
   */
  public void replaceNode(@NotNull DirectoryNode node, @NotNull DirectoryNode replacement)
  {
    if (node == rootNode) {
      replacement.takeOver(node);
      rootNode = replacement;
      return;
    }
    DirectoryNode parent = node.getParent();
    Assertions.assertNotNull(parent);
    parent.replaceChildNode(node, replacement);
  }


  /** The directory node at a path, null when the model has none. */
  @Nullable
  public DirectoryNode findNode(@NotNull FilePath path)
  {
    // Resolves the parent first, then searches its children linearly, e.g. "a/b" finds "a" below
    // the root, then "a/b" below "a"; a missing ancestor yields null.
    DirectoryNode node = rootNode;
    if (path.isRoot()) return node;
    DirectoryNode parent = findNode((FilePath) Assertions.notNull(path.getParent()));
    if (parent == null) return null;
    for (Iterator it = parent.getChildNodes().iterator(); it.hasNext(); ) {
      DirectoryNode child = (DirectoryNode) it.next();
      if (child.getPath().equals(path)) return child;
    }
    return null;
  }


  /** The current repository of every part of the model. */
  @NotNull
  public List getRepositories()
  {
    // Depth-first, parents before children; a repository shared by several part roots is listed
    // once.
    List repositories = new ArrayList();
    collectRepositories(rootNode, repositories);
    return repositories;
  }


  private static void collectRepositories(DirectoryNode node, List repositories)
  {
    // Only part roots carry a repository, but the walk goes on through every node, so nested parts
    // are collected too.
    if (node.isRoot()) {
      RepositoryEntry2 repository = node.getModelPart().getRepository();
      if (repository != null && !repositories.contains(repository)) repositories.add(repository);
    }
    for (Iterator it = node.getChildNodes().iterator(); it.hasNext(); ) {
      collectRepositories((DirectoryNode) it.next(), repositories);
    }
  }


  public void addListener(@NotNull RepositoryListener listener)
  {
    synchronized (listeners) {
      // A listener added twice is kept once and so notified once.
      if (!listeners.contains(listener)) listeners.add(listener);
    }
  }


  public void removeListener(@NotNull RepositoryListener listener)
  {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }


  /** Tells the listeners about changed directories and about the directories whose files changed. */
  void fireChanges(@NotNull ChangesLoadedEvent event, @NotNull Set changedFiles)
  {
    // The copy is taken under the lock so listener callbacks run without holding it.
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }
    for (Iterator it = copy.iterator(); it.hasNext(); ) {
      RepositoryListener listener = (RepositoryListener) it.next();
      listener.notifyChange(event);
      // The file-set notice is skipped when no file changed; notifyChange is sent regardless.
      if (!changedFiles.isEmpty()) listener.notifyEventWithSet(this, changedFiles);
    }
  }


  /**
   * Sent once per scan, after scanLock is released, and only when doScan did not throw.
   */
  private void fireRefreshed()
  {
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }
    for (Iterator it = copy.iterator(); it.hasNext(); ) {
      ((RepositoryListener) it.next()).notifyEvent(this);
    }
  }


  /**
   * Visits the directories below root, the deepest last: each directory is offered with its files;
   * its child directories are visited only when the rule accepts it.
   */
  public void scanMerge(@NotNull FilePath root, @NotNull MergeRule rule)
  {
    DirectoryNode node = findNode(root);
    if (node != null) visitMerge(node, rule);
  }


  private static void visitMerge(DirectoryNode node, MergeRule rule)
  {
    ChangeRemovedEvent item = node.getItem();
    // A node without an item is not offered, but its children are still visited; the item is
    // passed both first and last, with an empty list as the third argument.
    if (item != null && !rule.canMerge(item, node.getEntries(), Collections.emptyList(), item)) return;
    for (Iterator it = node.getChildNodes().iterator(); it.hasNext(); ) {
      visitMerge((DirectoryNode) it.next(), rule);
    }
  }


  /**
   * Rescans the requested paths (PathKind; null for everything). Requests are grouped by the
   * repository part they lie in; walks find nested repositories, which are queued as parts of
   * their own.
   */
  public void scan(@Nullable Collection requests, @NotNull ScanObserver observer, @NotNull ScanListener listener,
    @Nullable RefreshTask task, @Nullable RepoSource options) throws ScanCancelledException, RepoException
  {
    synchronized (scanLock) {
      // finishRefresh runs even when the scan is cancelled or fails; the exception then skips
      // fireRefreshed.
      listener.startRefresh();
      try {
        doScan(requests, observer, listener, task);
      } finally {
        listener.finishRefresh();
      }
    }
    fireRefreshed();
  }


  private void doScan(Collection requests, ScanObserver observer, ScanListener listener, RefreshTask task)
    throws ScanCancelledException, RepoException
  {
    // Collector, part manager, progress and pending queue live for this one scan only.
    ChangeCollector collector = new ChangeCollector(this);
    ModelPartManager parts = new ModelPartManager(this, itemFactory.getRegistry(), collector, this);
    ScanProgress progress = new ScanProgress(observer, task);
    PendingChanges pending = new PendingChanges();

    // Null requests mean a full rescan: one INFINITY request on the model root.
    Collection all = requests != null ? requests :
      Collections.singletonList(new PathKind(FilePath.ROOT, ChangeType.INFINITY));
    for (Iterator it = all.iterator(); it.hasNext(); ) {
      PathKind request = toScanRequest((PathKind) it.next());
      // Requests are keyed by the part root they lie under in the current tree, so each part is
      // walked once with all its requests.
      pending.addChange(findPartRoot(request.getPath()), request);
    }

    // Part roots taken in this scan, so queueNestedParts never queues a part twice.
    Set scannedParts = new HashSet();
    FilePath partRoot;
    // Parts queued while scanning a part are appended to pending and handled by later rounds of
    // this loop.
    while ((partRoot = pending.firstPath()) != null) {
      List kinds = pending.takeChanges(partRoot, true);
      scannedParts.add(partRoot);
      // Cancellation is checked before each part; the current part's requests and every
      // still-pending one go into the exception, with an empty first set.
      if (progress.isCancelled()) {
        Set cancelled = new HashSet(kinds);
        FilePath next;
        while ((next = pending.firstPath()) != null) cancelled.addAll(pending.takeChanges(next, true));
        throw new ScanCancelledException(Collections.emptySet(), cancelled);
      }
      scanPart(partRoot, kinds, parts, collector, progress, pending, listener, observer, scannedParts);
      collector.flush();
    }
  }


  private void scanPart(FilePath partRoot, List kinds, ModelPartManager parts, ChangeCollector collector,
    ScanProgress progress, PendingChanges pending, ScanListener listener, ScanObserver observer, Set scannedParts)
    throws ScanCancelledException, RepoException
  {
    if (LOG.isDebugEnabled()) LOG.debug("Scanning " + partRoot + " of " + basePath + ": " + kinds);
    File directory = lookup(partRoot);
    DirectoryNode partNode = findNode(partRoot);
    // A part directory that has vanished loses its node, unless it is the model root, and nothing
    // is walked.
    if (!directory.isDirectory()) {
      if (partNode != null && !partRoot.isRoot()) removeNode(partNode, collector);
      return;
    }

    DirectoryScanner scanner = getScanner(partRoot, observer);
    // The cached scanner is reset before each use, so no state carries over from an earlier walk.
    scanner.reset();
    ScanState part = parts.getPart(partRoot);
    progress.onPath(directory.getAbsolutePath());
    if (!scanner.shouldScan(directory, partRoot, part)) {
      // Built again next time, so a repository that appears later (a submodule cloned) is scanned.
      synchronized (scanners) {
        scanners.remove(partRoot);
      }
      // Declined parts still report their node, with false, so listeners see it.
      if (partNode != null) collector.nodeChanged(partNode, false);
      return;
    }

    // A missing part node, or one whose item is not a Change, is given a fresh item; the node is
    // looked up again because reporting may insert or replace it.
    if (partNode == null || !(partNode.getItem() instanceof Change)) {
      ChangeRemovedEvent item = itemFactory.createItem(directory, partRoot, null, part, null, this, null);
      parts.reportDirectory(item, true, part);
      partNode = findNode(partRoot);
    }
    Change rootChange = (Change) Assertions.notNull(partNode.getItem());

    for (Iterator it = kinds.iterator(); it.hasNext(); ) {
      PathKind kind = (PathKind) it.next();
      // Requests are walked relative to the part root; a path not under it (null) falls back to
      // the part root.
      FilePath relative = kind.getPath().relativeTo(partRoot);
      if (relative == null) relative = FilePath.ROOT;
      ChangeType depth = kind.getKind();

      // A path that is gone is rescanned from its nearest existing parent.
      FilePath lookupPath = scanner.resolvePath(relative);
      while (lookupPath == null && !relative.isRoot()) {
        relative = (FilePath) Assertions.notNull(relative.getParent());
        // Stepping up keeps INFINITY, and any other depth becomes IMMEDIATES so the parent's
        // listing notices the vanished child; e.g. FILES on "x/y" with "y" gone becomes IMMEDIATES
        // on "x".
        depth = depth == ChangeType.INFINITY ? ChangeType.INFINITY : ChangeType.IMMEDIATES;
        lookupPath = scanner.resolvePath(relative);
      }
      // Not even the part root resolves, so this request is dropped.
      if (lookupPath == null) continue;

      progress.onPath(lookup(FilePath.resolve(partRoot, lookupPath)).getAbsolutePath());
      // Directories below the part root take the part of its root node.
      ModelReportTracker tracker = new ModelReportTracker(
        new ModelPartManager(new PartRoot(partRoot), itemFactory.getRegistry(), collector, this));
      // The tracker's sets drive the pruning below: the directories from getAddedParts and the
      // files from getRemovedParts are what prune keeps.
      ChangeSet2 results = scanner.runUpdate(new PathKind(lookupPath, depth), rootChange, tracker, progress, collector,
        pending, listener, part, true, true);

      DirectoryNode scanned = findNode(FilePath.resolve(partRoot, lookupPath));
      // A null result means the walked directory is gone: its node is removed unless it is the
      // model root.
      if (results == null) {
        if (scanned != null && !scanned.getPath().isRoot()) removeNode(scanned, collector);
        continue;
      }
      if (scanned != null) {
        prune(scanned, depth, tracker.getAddedParts(), tracker.getRemovedParts(), collector);
        // Nested repositories the walk met are scanned as parts of their own.
        if (depth == ChangeType.INFINITY) queueNestedParts(scanned, tracker.getAddedParts(), pending, scannedParts);
      }
      // The walk may have replaced the part root's node or item, so the next request starts from
      // the current Change.
      rootChange = (Change) Assertions.notNull(findNode(partRoot)).getItem();
    }

    DirectoryNode node = findNode(partRoot);
    // Flags are recomputed once per part, after all its requests, on the node as it now stands.
    if (node != null) updateFlags(node, scanner, collector);
  }


  /**
   * Descends through ordinary directories and stops at each nested part root, queuing it with
   * INFINITY only if this walk reported it and no round of this scan has taken it; it is marked at
   * once so it is queued a single time.
   */
  private static void queueNestedParts(DirectoryNode node, Set reported, PendingChanges pending, Set scannedParts)
  {
    for (Iterator it = node.getChildNodes().iterator(); it.hasNext(); ) {
      DirectoryNode child = (DirectoryNode) it.next();
      FilePath path = child.getPath();
      if (!child.isRoot()) {
        queueNestedParts(child, reported, pending, scannedParts);
      } else if (reported.contains(path) && !scannedParts.contains(path)) {
        scannedParts.add(path);
        pending.addChange(path, new PathKind(path, ChangeType.INFINITY));
      }
    }
  }


  /**
   * The root node of one part, looked up afresh each time, so a replaced node is found.
   */
  private final class PartRoot implements ScanRoot
  {
    private final FilePath path;

    PartRoot(FilePath path)
    {
      this.path = path;
    }

    @NotNull
    public DirectoryNode getRootNode()
    {
      // The part root must still exist while its walk runs.
      return (DirectoryNode) Assertions.notNull(findNode(path));
    }

    public void replaceNode(@NotNull DirectoryNode node, @NotNull DirectoryNode replacement)
    {
      FileTaskBase.this.replaceNode(node, replacement);
    }
  }


  /**
   * Scanners are built lazily under the scanners lock; a failed build caches nothing, so the next
   * call tries again, with ScannerException wrapped as RepoException.
   */
  private DirectoryScanner getScanner(FilePath partRoot, ScanObserver observer) throws RepoException
  {
    synchronized (scanners) {
      DirectoryScanner scanner = (DirectoryScanner) scanners.get(partRoot);
      if (scanner != null) return scanner;
      try {
        scanner = getScannerFactory().createScanner(partRoot, this, Collections.emptyList(), observer);
      } catch (ScannerException ex) {
        throw new RepoException(ex);
      }
      scanners.put(partRoot, scanner);
      return scanner;
    }
  }


  /** Drops files and directories below the scanned directory that the walk no longer reported. */
  private void prune(DirectoryNode node, ChangeType depth, Set directories, Set files, ChangeCollector collector)
  {
    // EMPTY prunes nothing, FILES only this node's files, IMMEDIATES also drops unreported child
    // directories, INFINITY also recurses into reported children; nested part roots are left to
    // their own scans.
    if (depth == ChangeType.EMPTY) return;
    boolean changed = false;
    for (Iterator it = node.getEntries().iterator(); it.hasNext(); ) {
      ChangeRemovedEvent entry = (ChangeRemovedEvent) it.next();
      // Removals are accumulated so the node is reported changed once, and only if something was
      // removed.
      if (!files.contains(entry.getPath())) changed |= node.removeChild(entry);
    }
    if (changed) collector.nodeChanged(node, true);
    if (depth == ChangeType.FILES) return;

    for (Iterator it = node.getChildNodes().iterator(); it.hasNext(); ) {
      DirectoryNode child = (DirectoryNode) it.next();
      if (!directories.contains(child.getPath())) {
        removeNode(child, collector);
      } else if (depth == ChangeType.INFINITY && !child.isRoot()) {
        prune(child, depth, directories, files, collector);
      }
    }
  }


  /**
   * The model root has no parent and is never removed; cached scanners at or below the node's path
   * are dropped so a later scan builds new ones, and the removed Change and the parent are both
   * reported.
   */
  private void removeNode(DirectoryNode node, ChangeCollector collector)
  {
    DirectoryNode parent = node.getParent();
    if (parent == null) return;
    parent.removeChildNode(node);
    synchronized (scanners) {
      for (Iterator it = scanners.keySet().iterator(); it.hasNext(); ) {
        if (((FilePath) it.next()).isUnder(node.getPath())) it.remove();
      }
    }
    if (node.getItem() instanceof Change) collector.nodeRemoved((Change) node.getItem());
    collector.nodeChanged(parent, false);
  }


  /**
   * Recomputes, deepest first, whether changes lie below each directory of the part, and puts the
   * recomputed item into its node.
   */
  private static void updateFlags(DirectoryNode node, DirectoryScanner scanner, ChangeCollector collector)
  {
    List changes = new ArrayList();
    for (Iterator it = node.getChildNodes().iterator(); it.hasNext(); ) {
      DirectoryNode child = (DirectoryNode) it.next();
      // Children are updated first so their recomputed items feed the parent; nested part roots
      // are not recomputed here but their Change still counts.
      if (!child.isRoot()) updateFlags(child, scanner, collector);
      if (child.getItem() instanceof Change) changes.add(child.getItem());
    }
    ChangeRemovedEvent item = node.getItem();
    // Items that are not MutableItem are left as they are, though their children were already
    // updated.
    if (!(item instanceof MutableItem)) return;

    List entries = node.getEntries();
    List unchanged = new ArrayList();
    for (Iterator it = entries.iterator(); it.hasNext(); ) {
      ChangeEntry2 entry = (ChangeEntry2) it.next();
      // An entry counts as unchanged when its change type is not changed and its file kind is none
      // of the four work-tree kinds.
      if (!ChangeType3.isChanged(entry.getChangeType()) && !isWorkTreeChange(entry.getFileKind())) unchanged.add(entry);
    }
    List unchangedDirectories = new ArrayList();
    for (Iterator it = changes.iterator(); it.hasNext(); ) {
      Change change = (Change) it.next();
      // A child directory counts as unchanged when neither its index nor its work-tree state is
      // YES and its kind is not relevant.
      if (change.getIndexState() != Tristate.YES && change.getWorkTreeState() != Tristate.YES &&
        !ChangeKind3.isRelevant(change.getKind())) unchangedDirectories.add(change);
    }
    DiffResult result = scanner.update(new Snapshot(item, entries, changes, unchanged, unchangedDirectories));
    // Compared by identity: the node is only updated and reported when the scanner returns a
    // different object.
    if (result.getChange() != item) {
      node.setDirectoryItem(result.getChange());
      collector.nodeChanged(node, false);
    }
  }


  private static boolean isWorkTreeChange(FileKind kind)
  {
    return kind == FileKind.modified || kind == FileKind.typeChanged || kind == FileKind.missing ||
      kind == FileKind.unversioned;
  }


  /** The root of the part (repository) the path lies in. */
  @NotNull
  private FilePath findPartRoot(@NotNull FilePath path)
  {
    // Descends from the root along the child that contains the path, and each part root passed on
    // the way becomes the answer; it stops at an exact match or when no child contains the path,
    // e.g. "lib/sub/x" below a part at "lib/sub" yields "lib/sub".
    DirectoryNode node = rootNode;
    FilePath partRoot = node.getModelPart().getRoot();
    boolean found = true;
    while (found && !node.getPath().equals(path)) {
      found = false;
      for (Iterator it = node.getChildNodes().iterator(); it.hasNext(); ) {
        DirectoryNode child = (DirectoryNode) it.next();
        if (path.isUnder(child.getPath())) {
          node = child;
          if (node.isRoot()) partRoot = node.getModelPart().getRoot();
          found = true;
          break;
        }
      }
    }
    return partRoot;
  }


  /**
   * Turns a request into a depth scan: a changed path rescans its directory, anything else the
   * whole subtree of the path.
   */
  @NotNull
  private PathKind toScanRequest(@NotNull PathKind request)
  {
    ChangeType kind = request.getKind();
    FilePath path = request.getPath();
    // Depth kinds pass through unchanged.
    if (kind == ChangeType.EMPTY || kind == ChangeType.FILES || kind == ChangeType.IMMEDIATES ||
      kind == ChangeType.INFINITY) return request;
    if (kind == ChangeType.MODIFIED || kind == ChangeType.CHANGED || kind == ChangeType.CHILD) {
      // The file system is checked now, so a deleted or plain file rescans its parent directory
      // with IMMEDIATES, e.g. MODIFIED "src/A.java" becomes IMMEDIATES "src".
      if (!path.isRoot() && !lookup(path).isDirectory()) {
        FilePath parent = path.getParent();
        return new PathKind(parent != null ? parent : FilePath.ROOT, ChangeType.IMMEDIATES);
      }
      return new PathKind(path, ChangeType.IMMEDIATES);
    }
    // Every other kind rescans the whole subtree at the path.
    return new PathKind(path, ChangeType.INFINITY);
  }
}
