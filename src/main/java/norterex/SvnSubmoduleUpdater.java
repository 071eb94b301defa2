/*
 * Brings a repository's svn submodules up to date. execute first runs SvnSubmoduleInitializer when
 * an update strategy is set, then scans submodules recursively and, for each one matching the name
 * or path filter, opens its repository, resolves the target revision and runs switch or checkout
 * tasks as its state requires. Submodules that are uninitialized, of unknown status, bound to a
 * different URL or in an unsupported state are only logged as warnings. Setters must be called
 * before execute, and initDefaults creates updateParameters, which setLocalOnly and
 * setRecursiveOnly write into. The changed flag records whether any task ran, including in nested
 * updaters, and is read through hasChanges.
 */
package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;

public class SvnSubmoduleUpdater extends AbstractOperation {
    private final SvnOptions options;
    private final ProgressMonitor2 progressMonitor;
    private final boolean recursive;
    /**
     * Fixed at construction; it decides whether switch and checkout request revision -1 instead of
     * the resolved one, and whether an OK state alone ends applyStatusUpdate early.
     */
    private final boolean localOnly;
    /**
     * A null strategy makes execute skip initialization.
     */
    private DirProperties updateStrategy;
    private SvnUpdateParameters updateParameters;
    private boolean updateNested;
    private String path;
    private String name;
    private boolean autoInit;
    /**
     * Set to true after any switch or checkout task, and OR-ed with the result of nested updaters.
     */
    private boolean changed;
    private boolean forceUpdate;
    private SvnClientFactory svnClientFactory;

    public SvnSubmoduleUpdater(@NotNull SvnGitRepository repository,
                               @NotNull SvnOptions options,
                               @NotNull ProgressMonitor2 progressMonitor,
                               boolean recursive,
                               boolean localOnly) {
        super(repository);
        this.options = options;
        this.progressMonitor = progressMonitor;
        this.recursive = recursive;
        this.localOnly = localOnly;
    }

    @Override
    protected void execute(@NotNull ProgressMonitor subProgressMonitor) {
        // Initialization runs before the scan, so updateAllSubmodules lists the submodules as the
        // initializer left them.
        if (hasUpdateStrategy()) {
            initSubmodules(subProgressMonitor);
        }
        updateAllSubmodules(subProgressMonitor);
    }

    @Override
    protected void validate() {
        Preconditions.checkNotNull(options);
        // At most one of the two filters may be set, because isMatchingSubmodule checks name and
        // never reaches path when name is set.
        Preconditions.checkState(name == null || path == null);
    }

    @Override
    protected void initDefaults() {
        // With the default strategy, execute initializes submodules unless setUpdateStrategy(null)
        // is called afterwards.
        setUpdateStrategy(DirProperties.DEFAULT);
        setUpdateNested(false);
        setPath((String)null);
        setAutoInit(false);
        updateParameters = new SvnUpdateParameters();
        // Forcing is on by default, so SWITCHED submodules are updated unless it is turned off.
        setForceUpdate(true);
    }

    public void setUpdateNested(boolean updateNested) {
        this.updateNested = updateNested;
    }

    public void setPath(@Nullable String path) {
        this.path = path;
        // Setting a path also clears the name filter, so the two filters never hold values at once
        // through this setter.
        this.name = null;
    }

    public void setAutoInit(boolean autoInit) {
        this.autoInit = autoInit;
    }

    public void setUpdateStrategy(@Nullable DirProperties updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    /**
     * Writes into updateParameters, which exists only after initDefaults has run, and leaves the
     * constructor's localOnly field unchanged.
     */
    public void setLocalOnly(boolean localOnly) {
        this.updateParameters.setLocalOnly(localOnly);
    }

    public void setRecursiveOnly(boolean recursiveOnly) {
        this.updateParameters.setRecursiveOnly(recursiveOnly);
    }

    public boolean hasChanges() {
        return this.changed;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    private boolean isForceUpdate() {
        return this.forceUpdate;
    }

    private @NotNull SvnSubmoduleScanner createStatusTask(@NotNull ProgressMonitor subProgressMonitor) {
        SvnSubmoduleScanner task = new SvnSubmoduleScanner(this.repository);
        // The scan is recursive whatever the recursive flag of this updater says.
        task.setRecursive(true);
        task.execute(subProgressMonitor);
        return task;
    }

    private @NotNull List<SubmoduleStatus> listSubmodules(@NotNull ProgressMonitor progressSubMonitor) {
        List<SubmoduleStatus> submodules = createStatusTask(progressSubMonitor).getSubmoduleList().getStatuses();
        return submodules;
    }

    private void updateAllSubmodules(@NotNull ProgressMonitor subProgressMonitor) {
        for (SubmoduleStatus status : listSubmodules(subProgressMonitor)) {
            // With no name or path filter, every scanned submodule is updated.
            if (isMatchingSubmodule(status)) {
                updateSubmodule(status, subProgressMonitor);
            }
        }
    }

    private void updateSubmodule(@NotNull SubmoduleStatus status, @NotNull ProgressMonitor subProgressMonitor) {
        SubmoduleEntry submodule = status.getRef();
        String name = submodule.getName();
        switch (status.getState()) {
            case NOT_INITIALIZED:
                Preconditions.logger().warn("Cannot update uninitialized svn submodule \"" + submodule.getName() + '"');
                break;

            case UNKNOWN:
                Preconditions.logger().warn("Cannot update svn submodule \"" + submodule.getName() + "\": cannot determine its status");
                break;

            case URL_MISMATCH:
                Preconditions.logger().warn("Cannot update svn submodule \"" + submodule.getName() + "\": it is initialized with wrong URL");
                break;

            // Only these three states go on to an update; a SWITCHED submodule may still be
            // skipped in updateOpenedSubmodule.
            case OK:
            case SWITCHED:
            case NO_HEAD:
                updateSubmoduleRef(status, submodule, subProgressMonitor);
                break;

            default:
                Preconditions.logger().warn("Cannot update svn submodule \"" + name + "\": unsupported status " + status.getState());
                break;
        }
    }

    private void updateSubmoduleRef(@NotNull SubmoduleStatus status, @NotNull SubmoduleEntry submodule,
                                    @NotNull ProgressMonitor subProgressMonitor) {
        // The repository is opened before the try block, so a CommitException from opening it
        // leaves the update loop and later submodules are not visited.
        SvnGitRepository submodRepo = openSubmoduleRepository(submodule);

        try {
            updateOpenedSubmodule(status, submodule, submodRepo, subProgressMonitor);
        } finally {
            // Closing in finally releases the submodule repository even when an update task
            // throws.
            submodRepo.close();
        }
    }

    private @NotNull SvnGitRepository openSubmoduleRepository(@NotNull SubmoduleEntry submodule) {
        RepoLocation directoryResolver = this.repository.getDir();
        String path = submodule.getPath();
        // The submodule path is resolved through the path cache, then turned into a directory; a
        // null directory stops the update with a CommitException.
        File directory = directoryResolver.toFile(this.repository.getPathCache().resolve(path));
        if (directory == null) {
            throw new CommitException("Attempting to access to " + path + ", not updating such sumodule");
        } else {
            SvnGitRepository submodRepo = this.repository.withDirectory(directory);
            return submodRepo;
        }
    }

    private void updateOpenedSubmodule(@NotNull SubmoduleStatus status, @NotNull SubmoduleEntry submodule,
                                       @NotNull SvnGitRepository submodRepo, @NotNull ProgressMonitor subProgressMonitor) {
        // A SWITCHED submodule is left alone unless forceUpdate is on.
        if (status.getState() == SubmoduleState.SWITCHED && !isForceUpdate()) {
            return;
        }
        ConfigHolder config = submodRepo.getRemoteConfig();
        EntryInfo entryPoint = submodule.getEntryPoint();
        RemoteDefinition remoteDefinition = config.getRemote(entryPoint);

        EntryContent submoduleTree = findRelativeLocalPath(submodule, remoteDefinition);
        // Null means the submodule URL could not be resolved or does not lie under the remote's
        // URL, so nothing is changed.
        if (submoduleTree == null) {
            Preconditions.logger().warn("Cannot update svn submodule \"" + submodule.getName() + "\": " +
                                    "it is initialized for another url (you should delete it and init/update svn submodule again)");
            return;
        }

        RemoteBranch branch = submodRepo.openRemote(remoteDefinition);
        // The revision is resolved once and the same value is used by applyStatusUpdate and
        // checkoutIfNeeded.
        long revision = resolveRevision(submodule, branch);
        applyStatusUpdate(status.getState(), submodule, submodRepo, subProgressMonitor, entryPoint, submoduleTree, revision);
        checkoutIfNeeded(submodRepo, branch, submodule, submoduleTree, revision);
        // The log reads the revision stored in the submodule entry, so a stored -1 prints HEAD
        // rather than the resolved number.
        Preconditions.logger().info("Successfully updated svn submodule \"" + submodule.getName() + "\" to " + submodule.getTarget() + ' ' + (submodule.getRevision() == -1L ? "HEAD" : "r" + submodule.getRevision()));
        if (updateNested) {
            // The nested updater sets updateNested itself, so descent continues through every
            // level below.
            updateNestedSubmodules(submodRepo, subProgressMonitor);
        }
    }

    private void updateNestedSubmodules(@NotNull SvnGitRepository submodRepo, @NotNull ProgressMonitor subProgressMonitor) {
        // The nested updater shares options, the monitor, recursive and localOnly, and takes the
        // update strategy by direct assignment.
        SvnSubmoduleUpdater nested = new SvnSubmoduleUpdater(submodRepo, options, this.progressMonitor, recursive, localOnly);
        nested.updateStrategy = this.updateStrategy;
        nested.setUpdateNested(true);
        nested.execute(subProgressMonitor);
        // OR keeps a change already seen here even when the nested run changes nothing.
        changed |= nested.changed;
    }

    private long resolveRevision(@NotNull SubmoduleEntry submodule, @NotNull RemoteBranch branch) {
        long revision = submodule.getRevision();
        // A stored -1 means follow the head: with a head revision of 120 the result is 120; a
        // stored 95 stays 95.
        if (revision == -1L) {
            revision = branch.getHeadRevision();
        }
        return revision;
    }

    private void checkoutIfNeeded(@NotNull SvnGitRepository submoduleRepo, @NotNull RemoteBranch remoteBranch,
                                  @NotNull SubmoduleEntry submodule, @NotNull EntryContent submoduleTree, long newRevision) {
        RevisionHistory revisionHistory = remoteBranch.getHistory(submoduleTree.getPath());
        // A negative revision gives no remote commit; a non-null checkout id then never equals
        // null, so a checkout is needed.
        CommitId2 latestRemoteId = newRevision >= 0L ? revisionHistory.getCommit(newRevision) : null;
        CommitId2 lastCheckoutId = submoduleRepo.findCommitId(CommitRecord.HEAD);
        boolean needsCheckout = lastCheckoutId == null || !lastCheckoutId.equals(latestRemoteId);
        // The forced checkout runs only in recursive mode, even when the checked-out commit
        // differs.
        if (this.recursive && needsCheckout) {
            checkoutNewRevision(submoduleRepo, submodule, submoduleTree);
        }
    }

    private void checkoutNewRevision(@NotNull SvnGitRepository submoduleRepo,
                                     @NotNull SubmoduleEntry submodule,
                                     @NotNull EntryContent submoduleTree) {
        SvnCheckoutTask task = new SvnCheckoutTask(submoduleRepo, this.options);
        task.setForce(true);
        task.setTarget(submoduleTree, submodule.getRevision());
        task.execute(ProgressMonitor.NONE);
        // Marked as changed whenever the checkout task finishes without throwing.
        changed = true;
    }

    private void applyStatusUpdate(@NotNull SubmoduleState state, @NotNull SubmoduleEntry submodule,
                                   @NotNull SvnGitRepository submodRepo, @NotNull ProgressMonitor subProgressMonitor,
                                   @NotNull EntryInfo entryPoint, @NotNull EntryContent submoduleTree,
                                   long newRevision) {
        // nothing to do when the submodule is already up to date
        boolean statusFine = !this.localOnly && state == SubmoduleState.OK || submodRepo.hasRemoteConfig();
        // && binds tighter than ||, so the method returns when the submodule repository has remote
        // config whatever the state, or when not local-only and the state is OK; with localOnly
        // true, state OK and no remote config it goes on.
        if (statusFine) {
            return;
        }

        boolean statusUninitialized = state == SubmoduleState.NO_HEAD;
        // Switching needs auto-init, a NO_HEAD state and an entry point the repository does not
        // allow; every other case takes the checkout path.
        if (this.autoInit && statusUninitialized && !submodRepo.isAllowed(entryPoint)) {
            switchBranch(submodRepo, entryPoint, submoduleTree, submodule.getRevision(), newRevision, subProgressMonitor);
        } else {
            checkoutBranch(submodRepo, entryPoint, newRevision, subProgressMonitor);
        }
        // Either path counts as a change.
        changed = true;
    }

    private void switchBranch(@NotNull SvnGitRepository submoduleRepo, @NotNull EntryInfo entryPoint,
                              @NotNull EntryContent newEntry, long oldRevision, long newRevision,
                              @NotNull ProgressMonitor subProgressMonitor) {
        SvnSwitchTask task = new SvnSwitchTask(submoduleRepo, entryPoint, newEntry, oldRevision, true, true, this.options);
        task.setParameters(this.updateParameters);
        // In local-only mode -1 is passed instead of the resolved revision.
        task.setRevision(this.localOnly ? -1L : newRevision);
        task.execute(subProgressMonitor);
    }

    private void checkoutBranch(@NotNull SvnGitRepository submoduleRepo, @NotNull EntryInfo entryPoint,
                                long newRevision, @NotNull ProgressMonitor subProgressMonitor) {
        SvnCheckoutTaskSimple task = new SvnCheckoutTaskSimple(submoduleRepo, entryPoint, this.options);
        task.setParameters(this.updateParameters);
        // For an allowed entry point both revision and peg revision are pinned to the resolved
        // value, whatever localOnly says; otherwise localOnly turns the revision into -1.
        if (submoduleRepo.isAllowed(entryPoint)) {
            task.setRevision(newRevision);
            task.setPegRevision(newRevision);
        } else {
            task.setRevision(this.localOnly ? -1L : newRevision);
        }

        task.execute(subProgressMonitor);
    }

    private boolean isMatchingSubmodule(@NotNull SubmoduleStatus status) {
        SubmoduleEntry ref = status.getRef();
        if (name == null && path == null) {
            return true;
        }
        if (name != null) {
            // A name filter decides alone; the path is compared only when no name is set.
            return name.equals(ref.getName());
        }
        if (path != null) {
            return path.equals(ref.getPath());
        }
        return false;
    }

    private boolean hasUpdateStrategy() {
        return this.updateStrategy != null;
    }

    private void initSubmodules(@NotNull ProgressMonitor subProgressMonitor) {
        // The initializer gets this updater's own monitor at construction and the sub-monitor only
        // for its run.
        SvnSubmoduleInitializer initializer = new SvnSubmoduleInitializer(this.repository, this.updateStrategy, this.progressMonitor);
        if (this.name != null) {
            initializer.setSubmoduleName(this.name);
        }
        if (this.path != null) {
            initializer.setSubmodulePath(this.path);
        }
        initializer.execute(subProgressMonitor);
    }

    private @Nullable EntryContent findRelativeLocalPath(@NotNull SubmoduleEntry submodule, @NotNull RemoteDefinition remoteDefinition) {
        SvnWorkingCopyLocator repository = submodule.getLocator();
        SvnUrl entryPointUrl = remoteDefinition.getUrl();
        SvnUrl submoduleUrl;
        try {
            // A failed URL resolution is treated like a mismatch, and the caller logs a warning
            // and skips the submodule.
            submoduleUrl = repository.resolveUrl(this.getClientFactory(), submodule.getLocation());
        } catch (SvnRuntimeException e) {
            return null;
        }

        // The submodule's sub-path is appended encoded to the resolved URL before the ancestor
        // check.
        SvnUrl apath = submoduleUrl.appendPath(submodule.getSubPath().getValue(), true);
        Preconditions.checkNotNull(entryPointUrl);
        Preconditions.checkNotNull(apath);
        if (!SVNPathUtil.isAncestor(entryPointUrl.getDecodedString(), apath.getDecodedString())) {
            return null;
        } else {
            String path = SVNPathUtil.getRelativePath(entryPointUrl.getDecodedString(), apath.getDecodedString());
            return remoteDefinition.getBranchMapping().find(path);
        }
    }

    private @NotNull SvnClientFactory getClientFactory() {
        // Created lazily, once per updater, and reused for every submodule in the run.
        if (this.svnClientFactory == null) {
            this.svnClientFactory = new SvnClientFactory(this.repository, true);
        }
        return this.svnClientFactory;
    }
}
