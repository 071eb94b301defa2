/*
 * Commits the difference between two Git trees to one Subversion path as a single revision.
 * execute opens a session, and commitTree then resolves the base revision, finds which directories
 * already exist and opens a commit editor. openTree opens, adds or replaces the directories down
 * to the destination. runCommit diffs the trees, can detect directory renames, filters both trees
 * and walks them so that CommitTracker emits the edits, then closes the edit or aborts an empty
 * one. Any failure after the editor is open aborts the edit, and Subversion errors become
 * CommitException, ConflictException or ChecksumException.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNRevisionProperty;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.util.SVNDate;
import org.tmatesoft.svn.core.internal.wc.SVNCancellableEditor;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.util.SVNDebugLog;

/**
 * Options are set through setters after construction. validate decides which combinations are
 * allowed, and initDefaults supplies values such as an empty message and aborting of empty
 * commits.
 */
public class CommitOperation extends AbstractOperation {
    private RemoteBranch workingCopy;

    private final CommitId2 sourceTree;
    private final CommitId2 targetTree;
    /**
     * The revision a plain commit is based on: checkTargetExists requires the destination to exist
     * here, and getEffectiveRevision falls back to it.
     */
    private final long baseRevision;
    private final EntryContent commitPath;
    private String commitMessage;
    /**
     * Set through setKeepLocks; when true, a commit with no edits is aborted and runCommit returns
     * null.
     */
    private boolean abortWhenEmpty;
    private SvnUrl repositoryUrl;
    private EntryContent copyFrom;
    private boolean retry;
    private boolean skipTreeCheck;
    private boolean allowExisting;
    /**
     * Result of the last closed edit; getCommittedRevision reports -1 while it is null.
     */
    private SVNCommitInfo commitInfo;
    private boolean handleProperties;
    private boolean handleExternals;
    private boolean handleLinks;
    private boolean trackRenames;
    /**
     * -1 means no explicit revision, so getEffectiveRevision uses baseRevision instead.
     */
    private long targetRevision;
    private EditHandler2 editHandler;
    private StatusMode statusFilter;
    private boolean checkDeleted;
    private String username;
    private Date commitDate;
    private Set excludedPaths;

    public CommitOperation(SvnGitRepository repository,
                           RemoteBranch workingCopy,
                           CommitId2 sourceTree,
                           CommitId2 targetTree,
                           EntryContent commitPath,
                           long baseRevision) {
        super(repository);
        // Also takes the working copy's URL as repositoryUrl, which a later setRepositoryUrl call
        // replaces.
        bindWorkingCopy(workingCopy);
        this.commitPath = commitPath;
        this.sourceTree = sourceTree;
        this.targetTree = targetTree;
        this.baseRevision = baseRevision;
        // Reads the externals, properties and links switches once; filterTree uses them to choose
        // attribute handlers for the walk.
        loadConfig();
        this.commitInfo = null;
    }

    @Override
    @SneakyThrows
    public void execute(ProgressMonitor monitor) {
        AttributeWriter.check(workingCopy);
        SVNRepository repository = workingCopy.openRepository(repositoryUrl, true);

        if (!hasCopyFrom()) {
            // Without a copy source the destination must already exist at baseRevision, otherwise
            // CommitException is raised before any editor is opened.
            checkTargetExists(workingCopy, commitPath);
            commitTree(repository, commitPath, null, sourceTree, targetTree, monitor);
        } else {
            if (retry) {
                // The counter allows at most ten attempts: the tenth failure leaves i at 0 and
                // rethrows, and a conflict reporting itself permanent is rethrown at once.
                for (int i = 10; ; ) {
                    boolean shouldRetry = false;
                    try {
                        i--;
                        // copyFrom is passed as the edited destination and commitPath as the copy
                        // source of the directory that openTree adds.
                        commitTree(repository, copyFrom, commitPath, sourceTree, targetTree, monitor);
                    } catch (ConflictException e) {
                        if (i == 0 || e.isPermanent()) {
                            throw e;
                        } else {
                            shouldRetry = true;
                        }
                    }

                    // A successful attempt leaves shouldRetry false and ends the loop.
                    if (!retry || !shouldRetry) {
                        break;
                    }
                }
            } else {
                commitTree(repository, copyFrom, commitPath, sourceTree, targetTree, monitor);
            }
        }
    }

    /**
     * Installs a basic authentication manager with the user name and an empty password only when a
     * user name is set; otherwise the session's manager is left as it was.
     */
    private void applyAuthentication(SVNRepository repository) {
        String name = getUsername();
        if (name != null) {
            repository.setAuthenticationManager(new BasicAuthenticationManager(name, ""));
        }
    }

    /**
     * The trees may be null only in skipTreeCheck or checkDeleted mode, because only runCommit's
     * tree walk reads them. skipTreeCheck also needs copyFrom, and the two modes cannot be
     * combined.
     */
    @Override
    protected void validate() {
        Preconditions.checkNotNull((Object) this.commitMessage);
        Preconditions.checkNotNull(this.workingCopy);
        if (!this.skipTreeCheck && !this.checkDeleted) {
            Preconditions.checkNotNull(this.sourceTree);
            Preconditions.checkNotNull(this.targetTree);
        }

        Preconditions.checkNotNull(this.commitPath);
        Preconditions.checkNotNull(this.repositoryUrl);
        if (this.skipTreeCheck) {
            Preconditions.checkNotNull(this.copyFrom);
        }

        Preconditions.checkState(!this.skipTreeCheck || !this.checkDeleted);
    }

    public void setKeepLocks(boolean abortWhenEmpty) {
        this.abortWhenEmpty = abortWhenEmpty;
    }

    public void setRepositoryUrl(SvnUrl repositoryUrl) {
        this.repositoryUrl = repositoryUrl;
    }

    public void setCopyFrom(EntryContent copyFrom) {
        this.copyFrom = copyFrom;
    }

    public void setCommitMessage(String commitMessage) {
        this.commitMessage = commitMessage;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setSkipTreeCheck(boolean skipTreeCheck) {
        this.skipTreeCheck = skipTreeCheck;
    }

    public void setAllowExisting(boolean allowExisting) {
        this.allowExisting = allowExisting;
    }

    public SVNCommitInfo getCommitInfo() {
        return this.commitInfo;
    }

    /**
     * Returns -1 while no edit has been closed, for example when the only commit was aborted as
     * empty.
     */
    public long getCommittedRevision() {
        return this.getCommitInfo() == null ? -1L : this.getCommitInfo().getNewRevision();
    }

    public void setTrackRenames(boolean trackRenames) {
        this.trackRenames = trackRenames;
    }

    public void setTargetRevision(long targetRevision) {
        this.targetRevision = targetRevision;
    }

    public void setEditHandler(EditHandler2 editHandler) {
        this.editHandler = editHandler;
    }

    public void setStatusFilter(StatusMode statusFilter) {
        this.statusFilter = statusFilter;
    }

    public void setCheckDeleted(boolean checkDeleted) {
        this.checkDeleted = checkDeleted;
    }

    public String getUsername() {
        return this.username;
    }

    public Date getCommitDate() {
        return this.commitDate;
    }

    public void setCommitInfo(SVNCommitInfo commitInfo) {
        this.commitInfo = commitInfo;
    }

    private void bindWorkingCopy(RemoteBranch workingCopy) {
        this.workingCopy = workingCopy;
        this.setRepositoryUrl(workingCopy.getUrl());
    }

    private void loadConfig() {
        Metadata metadata = this.repository.getMetadata();
        metadata.load();
        this.handleExternals = metadata.isExternalsEnabled();
        this.handleProperties = metadata.isPropertiesEnabled();
        this.handleLinks = metadata.isLinksEnabled();
    }

    @Override
    protected void initDefaults() {
        this.setCommitMessage("");
        // Passing true here turns on aborting of empty commits, through the abortWhenEmpty field.
        this.setKeepLocks(true);
        this.setCopyFrom((EntryContent) null);
        this.setRetry(false);
        this.setSkipTreeCheck(false);
        this.setAllowExisting(false);
        this.setTrackRenames(true);
        this.setTargetRevision(-1L);
        this.setStatusFilter(StatusMode.DEFAULT);
        this.setCheckDeleted(false);
    }

    @SneakyThrows
    private void checkTargetExists(RemoteBranch workingCopy, EntryContent destination) {
        String subPath = destination.getPath();
        // The destination path is appended to repositoryUrl, and existence is checked at
        // baseRevision rather than HEAD.
        SvnUrl destinationUrl = this.repositoryUrl.appendPath(subPath, true);
        boolean existsBase = workingCopy.exists(destinationUrl, this.baseRevision, true);
        if (!existsBase && !this.hasCopyFrom()) {
            throw new CommitException("Cannot commit: SVN URL " + destinationUrl + " does not exist in the repository in r" + this.baseRevision);
        }
    }

    /**
     * Runs one commit attempt in two phases. The preparation phase wraps its Subversion errors as
     * CommitException, and nothing has to be aborted yet. Once the editor exists, every failure
     * must also abort the open transaction.
     */
    @SneakyThrows
    private SVNCommitInfo commitTree(SVNRepository repository,
                                     EntryContent topEntry,
                                     EntryContent sourceEntry,
                                     CommitId2 slaveTree,
                                     CommitId2 nextTree,
                                     ProgressMonitor monitor) {
        Set newPaths;
        long baseRev;
        ISVNEditor commitEditor;
        try {
            // In checkDeleted mode the destination must still exist at HEAD, or a
            // ConflictException ends the attempt before an editor is opened.
            if (this.checkDeleted) {
                this.checkNotDeleted(topEntry);
            }

            baseRev = this.resolveBaseRevision(this.workingCopy, topEntry);
            // The returned set holds paths that already exist; openTree opens those and adds the
            // rest.
            newPaths = this.findNewPaths(this.workingCopy, topEntry, this.baseRevision, baseRev);
            commitEditor = this.createCommitEditor(repository);
        } catch (SVNException e) {
            throw CommitException.fromSvnException(e);
        }

        try {
            return this.commitEdits(commitEditor, topEntry, sourceEntry, slaveTree, nextTree, monitor, newPaths, baseRev);
        } catch (Throwable t) {
            // Any throwable, including unchecked ones, aborts the transaction first. An error from
            // abortEdit itself is dropped, so the original failure is the one reported.
            try {
                commitEditor.abortEdit();
            } catch (SVNException ignored) {
            }
            throw t;
        }
    }

    @NotNull
    private ISVNEditor createCommitEditor(@NotNull SVNRepository repository) throws SVNException {
        // Authentication is applied before the editor is requested so that the commit runs as that
        // user.
        this.applyAuthentication(repository);

        // No lock tokens are passed and locks are not kept; the only extra revision property is
        // the date from buildRevisionProperties.
        ISVNEditor commitEditor = repository.getCommitEditor(commitMessage, null, false, this.buildRevisionProperties(), null);
        return commitEditor;
    }
    /**
     * Returns null when no commit date is set, so the revision date is left to the server.
     * Otherwise it sets svn:date to the formatted date.
     */
    @Nullable
    private SVNProperties buildRevisionProperties() {
        if(this.getCommitDate() == null){
            return null;
        }
        Date commitDate = this.getCommitDate();
        SVNProperties props = new SVNProperties();
        props.put(SVNRevisionProperty.DATE, SVNDate.formatDate(commitDate));

        return props;
    }


    @SneakyThrows
    private void checkNotDeleted(EntryContent destination) {
        SVNRepository repository = this.workingCopy.getRepository();
        // Revision -1 asks about HEAD, and a null info means the path no longer exists there.
        boolean dirDeleted = repository.info(destination.getPath(), -1L) == null;

        if (dirDeleted) {
            throw new ConflictException("The directory " + this.commitPath.getPath() + " is already deleted");
        }
    }

    /**
     * After openTree has positioned the editor, chooses one of two endings. In skipTreeCheck or
     * checkDeleted mode the directories are closed at once, so the commit holds only openTree's
     * delete or copy. Otherwise the edit handler and runCommit's tree walk add the content edits
     * first.
     */
    private SVNCommitInfo commitEdits(ISVNEditor editor,
                                      EntryContent destination,
                                      @Nullable EntryContent copySource,
                                      CommitId2 slaveTree,
                                      CommitId2 nextTree,
                                      ProgressMonitor monitor,
                                      Set newPaths, long baseRevision)
            throws CommitException{
        SvnEditor wrapped = wrapEditor(editor);
        this.openTree(wrapped, destination, copySource, newPaths, baseRevision, monitor);

        if (this.skipTreeCheck || this.checkDeleted) {
            try {
                // The editor throws these without declaring them
                if (false) throw (SVNException) null;
                if (false) throw (IOException) null;
                String to = destination.getPath();

                // Closes one directory per pass, walking up from the destination until the parent
                // path is empty. A path like a/b gets two closeDir calls when getParent yields a
                // and then an empty path.
                while (to.length() > 0) {
                    wrapped.closeDir();
                    to = PathUtils.getParent(to);
                }

                SVNCommitInfo commitInfo = wrapped.closeEdit();
                this.setCommitInfo(commitInfo);
                return commitInfo;
            } catch (SVNException e) {
                throw CommitException.fromSvnException(e);
            } catch (IOException e) {
                throw CommitException.fromIoException(e);
            }
        } else {
            boolean haveChanges;
            try {
                // The editor throws these without declaring them
                if (false) throw (SVNException) null;
                if (false) throw (IOException) null;
                haveChanges = this.runEditHandler(wrapped);
            } catch (SVNException e) {
                throw CommitException.fromSvnException(e);
            } catch (IOException e) {
                throw CommitException.fromIoException(e);
            }

            // haveChanges records that a handler ran, so runCommit will not drop the commit as
            // empty even if the tree walk finds nothing.
            return this.runCommit(slaveTree, nextTree, monitor, destination.getPath(), copySource == null ? null : copySource.getPath(), wrapped, haveChanges);
        }
    }

    /**
     * Lets an optional handler apply its own edits before the tree walk. It returns true whenever
     * a handler exists, whether or not that handler edited anything.
     */
    private boolean runEditHandler(SvnEditor wrapped) throws CommitException {
        if (this.editHandler == null) {
            return false;
        } else {
            this.editHandler.apply(wrapped);
            return true;
        }
    }

    /**
     * Plain commits use the working copy's base revision. Copies use the latest revision and fail
     * with ConflictException if the destination already exists there and allowExisting is false.
     */
    private long resolveBaseRevision(RemoteBranch workingCopy, EntryContent destination) throws ConflictException {
        if (!this.hasCopyFrom()) {
            return workingCopy.getBaseRevision();
        } else {
            long resolvedBaseRevision = workingCopy.getLatestRevision(true);
            if (this.pathExists(workingCopy.getRepository(), destination.getPath(), resolvedBaseRevision) && !this.allowExisting) {
                throw new ConflictException("The directory /" + destination.getPath() + " already exists", false);
            } else {
                return resolvedBaseRevision;
            }
        }
    }

    /**
     * Collects every ancestor returned by PathUtils.getAncestors(target, 1, false) that exists at
     * HEAD. The destination itself is added when it exists at the resolved base revision passed as
     * developerCopySource.
     */
    private Set findNewPaths(RemoteBranch workingCopy, EntryContent destination, long requestedBaseRevision, long developerCopySource) {
        Set result = new HashSet();
        String target = destination.getPath();
        // The root needs no parent directories, so an empty destination yields an empty set and
        // openTree stops at the root.
        if (target.length() == 0) {
            return result;
        } else {
            SVNRepository repository = workingCopy.getRepository();

            for (String pathPart : PathUtils.getAncestors(target, 1, false)) {
                if (this.pathExists(repository, pathPart, -1L)) {
                    result.add(pathPart);
                }
            }

            if (this.pathExists(repository, target, developerCopySource)) {
                result.add(target);
            }

            return result;
        }
    }

    /**
     * Stacks the editors: cancellation through the shared canceller, then EditorWrapper and
     * DeferredEditor. When excluded paths are configured, a FilteringEditor goes on top, so every
     * edit passes the filter first.
     */
    private SvnEditor wrapEditor(ISVNEditor editor) {
        ISVNEditor cancellation = SVNCancellableEditor.newInstance(editor, SvnGitRepository.canceller, SVNDebugLog.getDefaultLog());
        EditorWrapper wrapper = new EditorWrapper(cancellation);
        SvnEditor wrapped = new DeferredEditor(wrapper);
        if (this.excludedPaths != null) {
            wrapped = this.excludePaths((SvnEditor) wrapped, this.excludedPaths);
        }

        return wrapped;
    }

    /**
     * Registers each excluded path as a 'D' change at revision -1. Entries must be Strings, or the
     * cast throws ClassCastException.
     */
    @NotNull
    private SvnEditor excludePaths(@NotNull SvnEditor editor, @NotNull Set excludedPaths) {
        FilteringEditor filteringEditor = new FilteringEditor(editor);
        for (Object excludedPath : excludedPaths) {
            String path = (String) excludedPath;
            filteringEditor.addChange(new PathChange(path, -1L, 'D', false));
        }

        return filteringEditor;
    }

    /**
     * Emits the content edits and finishes the commit. It diffs the trees for moves and changed
     * paths, then rewinds and filters both trees and walks them with CommitTracker driving the
     * editor. Last it aborts an empty commit, or closes the open directories and the edit.
     */
    @SneakyThrows
    private SVNCommitInfo runCommit(CommitId2 slaveTree,
                                    CommitId2 nextTree,
                                    ProgressMonitor monitor,
                                    String destination,
                                    String copySource,
                                    SvnEditor wrapped,
                                    boolean haveChanges) {
        try {
            // The editor throws these without declaring them
            if (false) throw (SVNException) null;
            if (false) throw (IOException) null;
            TreeEditor slave = this.wrapTree(slaveTree);
            TreeEditor target = this.wrapTree(nextTree);
            DiffCollector gitTreeDiff = this.diffTrees(slave, target);
            HashMap moved = gitTreeDiff.getMovedPaths();
            HashMap added = gitTreeDiff.getMovedTrees();
            SortedSet changed = gitTreeDiff.getChangedPaths();
            if (this.trackRenames) {
                // Rename detection adds directory moves into moved and added, so it has to run
                // before RenameTrackingWalker is built from moved.
                this.collectRenames(moved, added, slaveTree, nextTree);
            }

            MultiTreeWalker walker = new RenameTrackingWalker(moved);
            walker.reset();
            // The diff walk has already read both trees, so they are rewound before the main walk.
            slave.rewind();
            target.rewind();
            // The filter is rooted at the copy source when there is one, because existing paths
            // are looked up there.
            RecursiveEntries pathFilter = this.buildFilter(copySource == null ? destination : copySource, changed);
            slave = this.filterTree(slave, pathFilter);
            target = this.filterTree(target, pathFilter);
            walker.addInput(slave);
            walker.addInput(target);
            // The listener comes from a separate walk over freshly wrapped trees. That walk
            // collects the directories holding ignore or attribute files and externals.
            walker.setListener(collectStatus(slaveTree, nextTree));
            walker.setKeepHistory(true);
            CommitTracker tracker = new CommitTracker(this.repository, wrapped, destination, copySource, this.baseRevision, this.targetRevision, moved, this.statusFilter, monitor);
            walker.setObserver(tracker);
            walker.walk();
            // The commit counts as non-empty if the edit handler ran or the tracker emitted any
            // change.
            boolean wasAuthChange = haveChanges || tracker.hasChanges();

            try {
                // Cancellation is checked only after the walk. It aborts the open edit before the
                // CancelException is rethrown.
                monitor.checkCanceled();
            } catch (CancelException e) {
                wrapped.abortEdit();
                throw e;
            }

            // With nothing to commit and abortWhenEmpty set, the transaction is dropped and null
            // is returned, leaving commitInfo unchanged.
            if (!wasAuthChange && this.abortWhenEmpty) {
                wrapped.abortEdit();
                return null;
            } else {
                String remaining = destination;
                // Closes the destination and each parent directory that openTree opened before
                // closing the edit.
                while (remaining.length() > 0) {
                    wrapped.closeDir();
                    remaining = PathUtils.getParent(remaining);
                }
                SVNCommitInfo closingResults = wrapped.closeEdit();
                this.setCommitInfo(closingResults);
                Preconditions.getLogger().debug("Committed revision " + this.getCommittedRevision());
                monitor.reportAction(this.getCommittedRevision(), "", true, ActionKind.COMMITTED, -1L);
                return closingResults;
            }
        } catch (IOException ex) {
            throw CommitException.fromIoException(ex);
        } catch (SVNException ex) {
            // Out-of-date, conflict, missing-path and not-a-directory errors become
            // ConflictException(ex, false), and checksum errors become ChecksumException. Any
            // other code becomes a plain CommitException.
            SVNErrorCode code = ex.getErrorMessage().getErrorCode();
            if (code == SVNErrorCode.CHECKSUM_MISMATCH) {
                throw new ChecksumException(ex);
            } else if (code == SVNErrorCode.FS_NOT_DIRECTORY) {
                throw new ConflictException(ex, false);
            } else if (code == SVNErrorCode.FS_NOT_FOUND) {
                throw new ConflictException(ex, false);
            } else if (code == SVNErrorCode.FS_TXN_OUT_OF_DATE) {
                throw new ConflictException(ex, false);
            } else if (code == SVNErrorCode.FS_CONFLICT) {
                throw new ConflictException(ex, false);
            } else {
                throw CommitException.fromSvnException(ex);
            }
        }
    }

    /**
     * Walks every entry of both trees with IgnoreFileCollector2, then wraps the two collected
     * directory lists in a TreeDiffResult that serves as the main walk's listener.
     */
    private WalkListener collectStatus(CommitId2 slaveTree, CommitId2 nextTree) throws CommitException {
        List ignoreFiles = new ArrayList();
        List ignoreDirs = new ArrayList();
        MultiTreeWalker walker = new MultiTreeWalker();
        walker.addInput(wrapTree(slaveTree));
        walker.addInput(wrapTree(nextTree));
        walker.setListener(WalkListener.ALL);
        walker.setObserver(new IgnoreFileCollector2(this, ignoreFiles, ignoreDirs));
        walker.walk();
        return new TreeDiffResult(ignoreFiles, ignoreDirs);
    }

    /**
     * Keeps each changed path that survives collapseParents and exists below basePath at the
     * effective revision. The session opened here is closed in finally, even when a lookup throws.
     */
    private RecursiveEntries buildFilter(String basePath, SortedSet changedPaths) {
        SVNRepository repository = this.workingCopy.openSession();

        RecursiveEntries pathFilter;
        try {
            Set passedPaths;
            // Without a commitPath the filter passes no entries at all.
            if (this.commitPath == null) {
                passedPaths = Collections.emptySet();
            } else {
                SortedSet parentPaths = this.collapseParents(changedPaths);
                passedPaths = new HashSet();
                Iterator pathsIt = parentPaths.iterator();

                while (pathsIt.hasNext()) {
                    String path = (String) pathsIt.next();
                    if (this.pathExists(repository, PathUtils.join(basePath, path), this.getEffectiveRevision())) {
                        passedPaths.add(path);
                    }
                }
            }

            pathFilter = new FixedEntriesProvider(this, passedPaths);
        } finally {
            repository.closeSession();
        }

        return pathFilter;
    }

    /**
     * Keeps only the deepest paths: each path removes any of its ancestors already collected. In
     * natural string order a parent sorts before its children, so {a, a/b, c} becomes {a/b, c}.
     */
    private SortedSet collapseParents(SortedSet paths) {
        SortedSet folded = new TreeSet();
        Iterator pathsIt = paths.iterator();

        while (true) {
            while (pathsIt.hasNext()) {
                String path = (String) pathsIt.next();

                for (String parent : PathUtils.getAncestors(path, 0, false)) {
                    if (folded.contains(parent)) {
                        folded.remove(parent);
                    }
                }

                folded.add(path);
            }

            return folded;
        }
    }

    /**
     * A null tree is treated as empty, so every path on the other side shows up as added or
     * deleted.
     */
    private TreeEditor wrapTree(CommitId2 tree) {
        return tree == null ? TreeEditor.EMPTY : new WorkingTreeEditor(this.repository, tree);
    }

    /**
     * Every ancestor directory, from depth 1, of each rename source becomes a candidate whose old
     * object id RenameDetector2 records. The detector then writes directory renames into the same
     * shareRegistry and hierarchy maps that runCommit reads.
     */
    private void collectRenames(HashMap shareRegistry, HashMap hierarchy, CommitId2 destinationLink, CommitId2 sourceLink) throws CommitException {
        Set removalCandidates = new HashSet();
        for (Object value : shareRegistry.keySet()) {
            String key = (String) value;
            String from = (String) shareRegistry.get(key);
            for (Object toDelete : PathUtils.getAncestors(from, 1, false)) {
                String part = (String) toDelete;
                removalCandidates.add(part);
            }
        }

        MultiTreeWalker walker = new MultiTreeWalker();
        // slaveTree is input 0 and nextTree input 1, the same order as in diffTrees, so side 0 in
        // the detector is the slave tree.
        walker.addInput(this.wrapTree(destinationLink));
        walker.addInput(this.wrapTree(sourceLink));
        walker.setListener(WalkListener.CHANGED_ONLY);
        walker.setKeepHistory(false);
        walker.setObserver(new RenameDetector2(this, removalCandidates, shareRegistry, hierarchy));
        walker.walk();
    }

    /**
     * Treats a missing key as zero; RenameDetector2 builds its counters on this.
     */
    Integer countOf(String key, Map target) {
        Integer value = (Integer) target.get(key);
        return value == null ? 0 : value;
    }

    /**
     * Runs a changed-entries-only walk through DiffCollector. The collector then supplies the
     * moved paths, moved trees and sorted changed paths.
     */
    private DiffCollector diffTrees(TreeEditor b, TreeEditor a) throws CommitException {
        MultiTreeWalker walker = new MultiTreeWalker();
        walker.addInput(b);
        walker.addInput(a);
        walker.setListener(WalkListener.CHANGED_ONLY);
        DiffCollector differ = new DiffCollector(this.repository);
        differ.setWalker(walker);
        differ.run();
        return differ;
    }

    /**
     * Handlers are added in a fixed order: NoopHandler when AttributeWriter is active,
     * MergeInfoHandler always, then the property, externals and EOL handlers as enabled by the
     * switches read in loadConfig.
     */
    private TreeEditor filterTree(TreeEditor tree, RecursiveEntries filter) {
        GitAttributesManager attributesManager = new GitAttributesManager(this.repository, filter, PathRegistry2.INSTANCE, this.commitPath, this.getEffectiveRevision());
        if (AttributeWriter.isActive(this.repository)) {
            attributesManager.addHandler(new NoopHandler());
        }

        attributesManager.addHandler(new MergeInfoHandler(this.repository));
        if (this.handleProperties) {
            attributesManager.addHandler(new PropertyHandler(this.repository));
        }

        if (this.handleExternals) {
            attributesManager.addHandler(new ExternalsHandler(this.repository, this.workingCopy, this.commitPath));
        }

        if (this.handleLinks) {
            attributesManager.addHandler(new SvnEolAttributeHandler(this.repository));
        }

        return new FilteredTree(tree, attributesManager, "");
    }

    /**
     * Example: targetRevision -1 with baseRevision 120 gives 120, while targetRevision 130 gives
     * 130.
     */
    private long getEffectiveRevision() {
        return this.targetRevision == -1L ? this.baseRevision : this.targetRevision;
    }

    private boolean hasCopyFrom() {
        return this.copyFrom != null;
    }

    /**
     * Paths in newDirs already exist and are opened at baseRevision; any other path is added as a
     * new directory without copy history. Example: with newDirs {a}, a is opened and a/c is added.
     */
    private void openOrAddDir(Set newDirs, SvnEditor wrapped, String parentPart, long baseRevision, ProgressMonitor monitor) {
        if (newDirs.contains(parentPart)) {
            monitor.reportAction(baseRevision, parentPart, true, ActionKind.OPEN, -1L);
            wrapped.openDir(parentPart, baseRevision);
        } else {
            monitor.reportAction(baseRevision, parentPart, true, ActionKind.ADD, -1L);
            wrapped.addDir(parentPart, null, -1L);
        }

    }

    /**
     * Opens the root and walks down to the destination, reporting each step to the monitor.
     * Ancestors are opened at -1 when copying and at the field baseRevision otherwise. The root
     * and the destination use the baseRevision argument.
     */
    @SneakyThrows
    private void openTree(SvnEditor wrapped, EntryContent destination, EntryContent copySource, Set newDirs, long baseRevision, ProgressMonitor monitor) {
        try {
            // The editor throws these without declaring them
            if (false) throw (SVNException) null;
            if (false) throw (IOException) null;
            String path = destination.getPath();
            monitor.reportAction(baseRevision, "", true, ActionKind.OPEN, -1L);
            wrapped.targetRevision(-1L);
            wrapped.openRoot(baseRevision);
            if (path.length() == 0) {
                return;
            }

            for (String parentPart : PathUtils.getAncestors(path, 1, false)) {
                this.openOrAddDir(newDirs, wrapped, parentPart, this.hasCopyFrom() ? -1L : this.baseRevision, monitor);
            }

            // A plain commit edits the existing destination in place. Otherwise an existing
            // destination is deleted first and then, unless in checkDeleted mode, added again.
            // That leaves checkDeleted with only the delete.
            if (!this.hasCopyFrom() && !this.checkDeleted) {
                monitor.reportAction(baseRevision, path, true, ActionKind.OPEN, -1L);
                wrapped.openDir(path, baseRevision);
            } else {
                if (newDirs.contains(path)) {
                    monitor.reportAction(baseRevision, path, true, ActionKind.DELETE, -1L);
                    wrapped.deleteEntry(path, baseRevision);
                }

                if (!this.checkDeleted) {
                    monitor.reportAction(baseRevision, path, true, ActionKind.ADD, -1L);
                    // The copy source revision is the effective revision, or the baseRevision
                    // argument when that is -1. Example: targetRevision -1 and field baseRevision
                    // 120 copy from r120.
                    wrapped.addDir(path, copySource == null ? null : copySource.getPath(), copySource == null ? -1L : this.getEffectiveRevision() != -1L ? this.getEffectiveRevision() : baseRevision);
                }
            }

        } catch (IOException ex) {
            throw CommitException.fromIoException(ex);
        } catch (SVNException ex) {
            // Same error mapping as runCommit, except that the conflicts are built with true.
            SVNErrorCode code = ex.getErrorMessage().getErrorCode();
            if (code == SVNErrorCode.CHECKSUM_MISMATCH) {
                throw new ChecksumException(ex);
            } else if (code == SVNErrorCode.FS_NOT_DIRECTORY) {
                throw new ConflictException(ex, true);
            } else if (code == SVNErrorCode.FS_NOT_FOUND) {
                throw new ConflictException(ex, true);
            } else if (code == SVNErrorCode.FS_TXN_OUT_OF_DATE) {
                throw new ConflictException(ex, true);
            } else if (code == SVNErrorCode.FS_CONFLICT) {
                throw new ConflictException(ex, true);
            } else {
                throw CommitException.fromSvnException(ex);
            }
        }
    }

    /**
     * Revision -1 asks about HEAD. A null info means the path is absent, and a Subversion error is
     * rethrown as CommitException.
     */
    @SneakyThrows
    private boolean pathExists(SVNRepository repository, String filePath, long revision) {
        try {
            return repository.info(filePath, revision) != null;
        } catch (SVNException ex) {
            throw CommitException.fromSvnException(ex);
        }
    }



}
