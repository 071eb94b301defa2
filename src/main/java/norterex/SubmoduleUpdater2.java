/*
 * Brings a repository's Git and SVN submodules to the state the parent records, optionally
 * recursing into each submodule's own submodules. create snapshots which submodules have local
 * modifications and whether any SVN submodule is uninitialized; update then lists both kinds,
 * remembers each submodule's current branch, and handles Git submodules before SVN ones, building
 * a child updater per submodule and recursing through it. Every repository handle comes from
 * RepositoryCache.getRepository and is given back with releaseRepository in a finally block.
 * resolveSubmodule stands apart, working out the SVN targets for one entry from its recorded
 * external info.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubmoduleUpdater2 {
    private static final Logger2 log = LoggerFactory.getLogger("sg.submodule");
    /**
     * Paths reported as modified when this updater was built; such submodules are never aligned to
     * their recorded branch by this updater.
     */
    private final Set submodules;
    private final PathResolver2 repository;
    /**
     * True if an unmodified SVN submodule was found uninitialized; a child with this flag is
     * recursed into even when its fetch reports nothing.
     */
    private final boolean hasUninitialized;
    private final RepositoryCache repositoryAccess;
    private final CheckoutSource context;

    public static SubmoduleUpdater2 create(@NotNull PathResolver2 repository,
                                           @NotNull RepositoryCache repositoryAccess,
                                           @NotNull CheckoutSource context) throws DetailedException {
        // Checks the SVN permission first, then scans the repository for modified and
        // uninitialized submodules.
        return createInitialized(repository, repositoryAccess, context, isSvnRepo(repository, repositoryAccess));
    }

    /**
     * Returns a pair of (target, pinnedTarget) paired with hasRevision, or null after showing a
     * warning when the submodule has no recorded info or is a file external. A CommitException
     * while resolving the external becomes a DetailedException.
     */
    public static ParsedMessage resolveSubmodule(RepoEntry2 entry,
                                                 WorkingCopy workingCopy,
                                                 GitContext gitContext,
                                                 DialogOwner owner) throws DetailedException {
        LinkInfo info = ChangeStore.load(entry.getRepository().getRootDirectory(), new CachedGitConfig(gitContext)).getInfo(entry.getPath());
        if (info == null) {
            DialogFacade.showWarning(SubmoduleStrings.getInitializeTitle(), "Submodule for \'" + PathUtil.toDisplayPath(entry.getPath()) + "\' not found.", ".gitsvnextmodules does not contain information for the submodule.", false, owner);
            return null;
        } else {
            // A working copy passed by the caller overrides the location recorded for the
            // submodule.
            WorkingCopy location = workingCopy != null ? workingCopy : info.getRecord();
            SvnRevision revision = info.getEntry();
            FilePath path = info.getKey();
            SvnRevisionTarget pinnedTarget;
            SvnRevisionTarget target;
            boolean hasRevision;
            // With a numbered revision, the pinned target is the recorded location at that
            // revision, and the main target is HEAD of the location URL with the submodule path
            // appended.
            if (revision.getNumber() != null) {
                pinnedTarget = new SvnRevisionTarget(location, revision, location.getUrl());
                target = new SvnRevisionTarget(resolveUrl(location, path), SvnRevision.HEAD, location.getUrl());
                hasRevision = true;
            } else {
                SvnExternalTarget external;
                try {
                    external = SvnExternalTarget.resolve(location, gitContext.getSvnOptions());
                } catch (FileExternalException e) {
                    DialogFacade.showWarning(SubmoduleStrings.getInitializeTitle(), "File external can\'t be converted to Git submodule.", "\'" + location.getUrl().toDisplayString() + "\' points to a file in the SVN repository.", false, owner);
                    return null;
                } catch (CommitException e) {
                    throw new DetailedException(e);
                }

                // Without a numbered revision the external is resolved through the SVN options; a
                // pinned target exists only when the external yields a path location.
                if (external.getPathLocation() != null) {
                    pinnedTarget = new SvnRevisionTarget(external.getPathLocation(), external.getPathRevision(), location.getUrl());
                } else {
                    pinnedTarget = null;
                }

                target = new SvnRevisionTarget(external.getRepositoryLocation(), external.getRepositoryRevision(), location.getUrl());
                hasRevision = false;
            }

            return new ParsedMessage(new ParsedMessage(target, pinnedTarget), hasRevision);
        }
    }

    private SubmoduleUpdater2(@NotNull Set<FilePath> submodules,
                              @NotNull PathResolver2 repository,
                              boolean hasUninitialized,
                              @NotNull RepositoryCache repositoryAccess,
                              @NotNull CheckoutSource context) {
        this.submodules = submodules;
        this.repository = repository;
        this.hasUninitialized = hasUninitialized;
        this.repositoryAccess = repositoryAccess;
        this.context = context;
    }

    // Git submodules are updated first, then SVN submodules; the progress range is split by their counts.
    public void update(@Nullable Collection selected,
                       boolean recursive,
                       boolean initialize,
                       boolean fetch,
                       @NotNull Reporter reporter,
                       @NotNull ResultHandler resultHandler,
                       @NotNull ProgressReporter progress,
                       @NotNull CancelToken monitor) throws DetailedException {
        log.debug("Updating submodules for " + this.repository + " (recursive=" + recursive + ";initialize=" + initialize + ")");
        progress.setText(DialogStrings.withEllipsis("Reading submodules information"));
        // The submodule lists are read fresh here rather than taken from the creation-time
        // snapshot.
        ParsedMessage submodulePaths = collectSubmodules(this.repository, this.repositoryAccess);
        Set gitSubmodules = (Set) submodulePaths.getFirst();
        Set svnSubmodules = (Set) submodulePaths.getSecond();
        Set allSubmodules = new HashSet();
        allSubmodules.addAll(gitSubmodules);
        allSubmodules.addAll(svnSubmodules);
        // Branches are read before any checkout, so alignSubmodule can later put each submodule
        // back on the branch it was on.
        Map branches = collectHeads(this.repository, this.repositoryAccess, allSubmodules);
        int gitCount = gitSubmodules.size();
        int svnCount = svnSubmodules.size();
        int total = svnCount + gitCount;
        // With no submodules of either kind there is nothing to update or report.
        if (total == 0) {
            return;
        }

        // The repository's always-fetch setting turns a fetch into UpdateMode.always for Git
        // submodules and is also passed to the SVN fetch.
        boolean modeSupported = RepositorySettings.forDirectory(this.repository.getRootDirectory()).isAlwaysFetch();
        ProgressReporter subProgress;
        ProgressIterator iterator;
        FilePath path;
        if (gitCount > 0) {
            // The range is split by count: with 3 Git and 1 SVN submodule, Git work reports over 0
            // to 0.75 and SVN work over 0.75 to 1.0.
            subProgress = SubProgress.create(progress, 0.0D, 1.0D * (double) gitCount / (double) total);
            iterator = new ProgressIterator(gitSubmodules, subProgress);

            while (iterator.hasNext()) {
                path = (FilePath) iterator.next();
                // A null selection means every submodule; recursive calls pass null, so the
                // selection only filters this level.
                if (selected == null || selected.contains(path)) {
                    subProgress.setText(DialogStrings.withEllipsis("Updating Git submodule " + path.getDisplayPath()));
                    // A submodule is aligned only when fetching, when it was not modified at
                    // creation, and when its HEAD is reachable from a remote branch.
                    boolean align = fetch && !this.submodules.contains(path) && !hasLocalChanges(path, this.repository, this.repositoryAccess);
                    UpdateMode mode;
                    // Fetch with always-fetch gives always, fetch alone gives on, and no fetch
                    // gives off.
                    if (fetch && modeSupported) {
                        mode = UpdateMode.always;
                    } else if (fetch) {
                        mode = UpdateMode.on;
                    } else {
                        mode = UpdateMode.off;
                    }

                    // The progress iterator serves as the progress reporter for the submodule's
                    // own work; a null child means the parent records no commit for it, or it is
                    // not checked out and initialize is off.
                    SubmoduleUpdater2 child = updateSubmodule(this.repository, path, align, initialize, mode, branches, reporter, this.repositoryAccess, this.context, iterator);
                    if (child != null) {
                        if (recursive) {
                            child.update(null, recursive, initialize, fetch, reporter, resultHandler, iterator, monitor);
                        }

                        // Git results are reported at the child repository's root, not as a path
                        // in the parent.
                        resultHandler.addResult(new RepoFile(child.repository, FilePath.ROOT), ChangeType.MODIFIED, false);
                    }
                }
            }
        }

        if (svnCount > 0) {
            subProgress = SubProgress.create(progress, 1.0D * (double) gitCount / (double) total, 1.0D);
            iterator = new ProgressIterator(svnSubmodules, subProgress);

            while (iterator.hasNext()) {
                path = (FilePath) iterator.next();
                if (selected == null || selected.contains(path)) {
                    // Each SVN submodule is skipped with a warning when the configured Git
                    // executable does not pass the version check; nothing is reported for it.
                    if (!SvnOperations.isGitVersionSupported(this.context.getConfig().getRunner())) {
                        log.warn("SVN submodule \'" + path + "\' won\'t be updated because Git executable is too old.");
                    } else {
                        subProgress.setText(DialogStrings.withEllipsis("Updating SVN submodule " + path.getDisplayPath()));
                        Directory directory = Directory.forRoot(this.repository, path);
                        // Null when the submodule has no recorded state or location, is
                        // uninitialized without initialize, or the clone wizard is cancelled or
                        // has tags unselected.
                        SubmoduleUpdater2 child = createSubmodule(path, this.repository, initialize, this.repositoryAccess, this.context);
                        if (child != null) {
                            boolean align = fetch && !this.submodules.contains(path) && !hasLocalChanges(path, this.repository, this.repositoryAccess);
                            // Recursion happens when the child still has uninitialized submodules
                            // or the system property is set; a fetch returning true also turns it
                            // on.
                            boolean recurse = child.hasUninitialized || Boolean.getBoolean("norterex.submodule-recurse-in-unchanged-svn");
                            if (fetch) {
                                CommandParams params = this.repositoryAccess.getRepository(this.repository);
                                try {
                                    // The fetch runs through the parent's handle, which is
                                    // released before the selection is refreshed.
                                    recurse |= params.getCommandHandler().fetchSubmodule(path, align, modeSupported, reporter.getMonitor(), new ProgressAdapter(iterator), new FlagAdapter(monitor));
                                } finally {
                                    this.repositoryAccess.releaseRepository(params);
                                }

                                this.context.getSelection().refresh(directory.getRootDirectory());
                            }

                            if (align) {
                                // Alignment opens the submodule's own repository, not the
                                // parent's.
                                CommandParams params = this.repositoryAccess.getRepository(directory);

                                try {
                                    alignSubmodule(params, path, branches, reporter);
                                } finally {
                                    this.repositoryAccess.releaseRepository(params);
                                }
                            }

                            if (recursive && recurse) {
                                // SVN recursion always initializes nested submodules, whatever
                                // initialize was for this level.
                                child.update(null, recursive, true, fetch, reporter, resultHandler, iterator, monitor);
                            }

                            // SVN results are reported as the submodule path inside the parent
                            // repository.
                            resultHandler.addResult(new RepoFile(this.repository, path), ChangeType.MODIFIED, false);
                        }
                    }
                }
            }
        }

        // Clears the progress text set during the run.
        progress.setText(null);
    }

    /**
     * Asks the SVN side of the repository whether the default entry is allowed; a CommitException
     * surfaces as a DetailedException.
     */
    private static boolean isSvnRepo(PathResolver2 repository,
                                     RepositoryCache repositoryAccess) throws DetailedException {
        CommandParams params = repositoryAccess.getRepository(repository);

        try {
            return params.getSvnRepository().isAllowed(EntryInfo.DEFAULT);
        } catch (CommitException e) {
            throw new DetailedException(e);
        } finally {
            repositoryAccess.releaseRepository(params);
        }
    }

    /**
     * Builds an updater whose modified set merges changed Git submodule entries and modified SVN
     * entries; only unmodified SVN entries are checked for the uninitialized flag.
     */
    private static SubmoduleUpdater2 createInitialized(@NotNull PathResolver2 repository,
                                                       @NotNull RepositoryCache repositoryAccess,
                                                       @NotNull CheckoutSource context,
                                                       boolean fetchTags) {
        CommandParams params = repositoryAccess.getRepository(repository);

        Set modified;
        Iterator iterator;
        try {
            modified = new HashSet();

            ItemEntry2 item;
            FilePath path;
            for (iterator = ItemListFactory.load(params.getGitRepository(), (ConfigHolder) null).getEntries().iterator(); iterator.hasNext(); ) {
                item = (ItemEntry2) iterator.next();
                path = item.getPath();
                // Boolean.TRUE.equals treats a null changed flag as unchanged.
                if (Boolean.TRUE.equals(item.getChanged())) {
                    modified.add(path);
                }
            }

            ChangeStore store = ChangeStore.load(params.getWorkingDirectory(), params.getConfig());
            boolean uninitialized = false;

            for (iterator = store.listStatus().iterator(); iterator.hasNext(); ) {
                ItemEntry entry = (ItemEntry) iterator.next();
                FilePath entryPath = entry.getKey();
                if (entry.isModified()) {
                    modified.add(entryPath);
                } else {
                    // An unmodified SVN entry is expected to have a state, and Assertions.notNull
                    // guards that.
                    SubmoduleStatus submoduleStatus = (SubmoduleStatus) Assertions.notNull(store.getState(entryPath));
                    if (submoduleStatus.getState() == SubmoduleState.NOT_INITIALIZED) {
                        uninitialized = true;
                    }
                }
            }

            return new SubmoduleUpdater2(modified, repository, uninitialized, repositoryAccess, context);
        } finally {
            repositoryAccess.releaseRepository(params);
        }
    }

    @Nullable
    private static SubmoduleUpdater2 createSubmodule(FilePath path,
                                                     PathResolver2 repository,
                                                     boolean initialize,
                                                     @NotNull RepositoryCache repositoryAccess,
                                                     @NotNull CheckoutSource context) throws DetailedException {
        // Location, state and the SVN flags are read through one handle, released before any
        // dialog is shown.
        CommandParams params = repositoryAccess.getRepository(repository);

        WorkingCopy location;
        SubmoduleStatus status;
        boolean overwrite;
        try {
            ChangeStore store = ChangeStore.load(params.getWorkingDirectory(), params.getConfig());
            location = store.getLocation(path);
            status = store.getState(path);
            SvnGitRepository svnRepository = params.getSvnRepository();
            // The flag handed to the clone wizard is true only when the repository has SVN remotes
            // and the default entry is allowed.
            overwrite = svnRepository.hasRemotes() && svnRepository.isAllowed(EntryInfo.DEFAULT);
        } catch (CommitException e) {
            throw new DetailedException(e);
        } finally {
            repositoryAccess.releaseRepository(params);
        }

        // Without both a recorded state and a location the path is not treated as an SVN submodule
        // and null is returned.
        if (status != null && location != null) {
            Directory directory = Directory.forRoot(repository, path);
            if (status.getState() != SubmoduleState.NOT_INITIALIZED) {
                // An already initialized submodule gets a fresh updater built from its own
                // directory.
                return createInitialized(directory, repositoryAccess, context, isSvnRepo(directory, repositoryAccess));
            } else if (!initialize) {
                return null;
            } else {
                // The clone options are asked for on the UI thread.
                SubmoduleCloneWizard wizard = (SubmoduleCloneWizard) EdtRunner.invoke(new SubmoduleCheckoutSupplier(repository, path, overwrite, location, context));
                if (wizard == null) {
                    return null;
                } else {
                    SvnRevisionTarget target = wizard.getSelectedRef();
                    boolean snapshot = wizard.isSnapshot();
                    // The chosen ref and snapshot flag are applied through the parent repository's
                    // command handler.
                    CommandParams setupParams = repositoryAccess.getRepository(repository);

                    try {
                        CommandHandler2 handler = setupParams.getCommandHandler();

                        try {
                            handler.setup(path, target, snapshot);
                        } catch (DetailedException e) {
                            throw new DetailedException(e);
                        }
                    } finally {
                        repositoryAccess.releaseRepository(setupParams);
                    }

                    // The new updater has an empty modified set and hasUninitialized true, which
                    // makes the caller recurse into it; when the wizard has tags unselected no
                    // updater is returned.
                    return !wizard.isIncludeTags() ? null : new SubmoduleUpdater2(Collections.emptySet(), directory, true, repositoryAccess, context);
                }
            }
        } else {
            return null;
        }
    }

    private static WorkingCopy resolveUrl(WorkingCopy location,
                                          FilePath path) throws DetailedException {
        try {
            // Appends the submodule's relative path to the location URL and keeps the location's
            // peg revision; an SvnRuntimeException becomes a DetailedException.
            return WorkingCopy.of(location.getUrl().appendPath(path.getRelativePath(), false), location.getPegRevision());
        } catch (SvnRuntimeException e) {
            throw new DetailedException(e);
        }
    }

    /**
     * Returns the child updater for a Git submodule, fetching, checking out and aligning it when
     * it already has a HEAD, or initializing or updating it through the parent when it has none.
     * Returns null when the parent records no commit for the path, or when the submodule has no
     * HEAD and create is false.
     */
    @Nullable
    private static SubmoduleUpdater2 updateSubmodule(PathResolver2 repository,
                                                     FilePath submodule,
                                                     boolean align,
                                                     boolean create,
                                                     UpdateMode mode,
                                                     Map map,
                                                     Reporter reporter,
                                                     @NotNull RepositoryCache repositoryAccess,
                                                     CheckoutSource context,
                                                     ProgressReporter progress) throws DetailedException {
        CommandParams params = repositoryAccess.getRepository(repository);

        CommitId2 commitId;
        try {
            commitId = params.getGitRepository().getSubmoduleId(submodule);
            if (commitId == null) {
                return null;
            }
        } finally {
            repositoryAccess.releaseRepository(params);
        }

        Directory directory = Directory.forRoot(repository, submodule);
        // The child updater is built before the HEAD check, so both the checked-out and the
        // freshly set-up paths return it.
        SubmoduleUpdater2 updater = create(directory, repositoryAccess, context);
        CommandParams submoduleParams = repositoryAccess.getRepository(directory);

        try {
            GitRepository gitRepository = submoduleParams.getGitRepository();
            CommitId2 headId = gitRepository.getHeadCommitId();
            if (headId != null) {
                // Mode on fetches only when the recorded commit is missing locally, mode always
                // fetches from every remote, and mode off never fetches.
                if (mode != UpdateMode.off && (mode == UpdateMode.always || !gitRepository.hasCommit(commitId))) {
                    RepositoryConfig config = RepositoryConfig.load(gitRepository, submoduleParams.getConfigReader());

                    for (Iterator iterator = config.getRemotes().iterator(); iterator.hasNext(); ) {
                        RemoteConfig remote = (RemoteConfig) iterator.next();
                        submoduleParams.getFetcher().fetch(remote, null, false, reporter.getMonitor(), new ProgressAdapter(progress));
                    }
                }

                // Checks out the recorded commit only if it differs from HEAD and exists after the
                // fetch, then tries to move the recorded branch back onto it.
                if (align && !CompareUtils2.equalsNullSafe(commitId, headId) && gitRepository.hasCommit(commitId)) {
                    submoduleParams.getCommitOperations().checkout(new ObjectRef(commitId), null, false, reporter.getMonitor(), CommitOptions.DEFAULT);
                    alignSubmodule(submoduleParams, submodule, map, reporter);
                }

                return updater;
            }
        } finally {
            repositoryAccess.releaseRepository(submoduleParams);
        }

        // A null HEAD is taken as a submodule that is not checked out yet.
        if (!create) {
            return null;
        } else {
            CommandParams parentParams = repositoryAccess.getRepository(repository);

            try {
                RepositoryHandler handler = parentParams.getSubmoduleHandler();
                boolean enabled = mode != UpdateMode.off;
                // With fetching off the submodule is only initialized; otherwise it is updated
                // with create and the fetch flag both true.
                if (!enabled) {
                    handler.initialize(submodule, reporter.getMonitor());
                } else {
                    handler.update(submodule, create, enabled, reporter.getMonitor(), CommitOptions.DEFAULT);
                }
            } finally {
                repositoryAccess.releaseRepository(parentParams);
            }

            return updater;
        }
    }

    // Moves the previously checked out branch to the new HEAD if it was tracking a branch that now points there.
    private static void alignSubmodule(CommandParams params,
                                       FilePath path,
                                       Map map,
                                       Reporter reporter) throws DetailedException {
        // No branch recorded for this path means there is nothing to re-attach.
        RefName2 branch = (RefName2) map.get(path);
        if (branch == null) {
            return;
        }

        // Only a branch configured to track another ref can be aligned.
        NamedRef trackable = RepositoryConfig.load(params.getGitRepository(), params.getConfigReader()).findTrackable(branch);
        if (trackable == null) {
            return;
        }

        RefName2 trackedRef = trackable.getRef();
        if (trackedRef == null) {
            return;
        }

        GitRepository gitRepository = params.getGitRepository();
        Ref2 state = params.getGitRepository().getBranchState(trackedRef);
        if (state != null) {
            // Proceeds only when the tracked ref points at the current HEAD.
            if (state.getCommitId().equals(gitRepository.getHeadCommitId())) {
                CommitOperations operations = params.getCommitOperations();
                operations.processItemsFull(Collections.singletonList(trackedRef), false, true, false, false, reporter.getMonitor());
                // The tracked ref is read again after processItemsFull and compared with HEAD once
                // more before the branch is touched.
                Object headId = gitRepository.getBranchState(trackedRef);
                CommitId2 trackedId = null;
                if (headId != null) {
                    trackedId = ((Ref2) headId).getCommitId();
                }

                headId = gitRepository.getHeadCommitId();
                if (CompareUtils2.equalsNullSafe(trackedId, headId)) {
                    operations.processPair(branch, (CommitId2) headId, reporter.getMonitor());
                    // The branch is checked out after processPair so the submodule ends up on it.
                    operations.checkoutBranch(branch, null, false, reporter.getMonitor(), CommitOptions.DEFAULT);
                }
            }
        }
    }

    /**
     * Returns (Git paths, SVN paths): every Git item entry path and every SVN status entry path,
     * both read through one repository handle.
     */
    private static ParsedMessage collectSubmodules(@NotNull PathResolver2 repository,
                                                   @NotNull RepositoryCache repositoryAccess) {
        CommandParams params = repositoryAccess.getRepository(repository);

        Set gitSubmodules;
        Iterator iterator;
        ItemEntry2 item;
        try {
            ItemListFactory items = ItemListFactory.load(params.getGitRepository(), (ConfigHolder) null);
            gitSubmodules = new HashSet();

            for (iterator = items.getEntries().iterator(); iterator.hasNext(); ) {
                item = (ItemEntry2) iterator.next();
                gitSubmodules.add(item.getPath());
            }

            ChangeStore store = ChangeStore.load(params.getWorkingDirectory(), params.getConfig());
            Set svnSubmodules = new HashSet();

            for (iterator = store.listStatus().iterator(); iterator.hasNext(); ) {
                ItemEntry entry = (ItemEntry) iterator.next();
                svnSubmodules.add(entry.getKey());
            }

            return new ParsedMessage(gitSubmodules, svnSubmodules);
        } finally {
            repositoryAccess.releaseRepository(params);
        }
    }

    // True if the submodule's HEAD is not reachable from any remote branch.
    private static boolean hasLocalChanges(FilePath path,
                                           PathResolver2 repository,
                                           RepositoryCache repositoryAccess) throws DetailedException {
        // Opens the submodule's repository, so the remote tips and HEAD checked are those of the
        // submodule.
        CommandParams params = repositoryAccess.getRepository(new Directory(repository.getDirectory(path)));

        try {
            ReachabilityChecker checker = new ReachabilityChecker(params);
            checker.addRemoteTips();
            CommitId2 headId = params.getGitRepository().getHeadCommitId();
            // A submodule without a HEAD commit counts as having no local changes, so it may still
            // be aligned.
            if (headId == null) {
                return false;
            } else {
                return !checker.isReachableFrom(headId);
            }
        } finally {
            repositoryAccess.releaseRepository(params);
        }
    }

    /**
     * Maps each submodule path to its current branch, opening and releasing each submodule's
     * repository in turn; alignSubmodule later reads this map.
     */
    private static Map collectHeads(PathResolver2 repository,
                                    RepositoryCache repositoryAccess,
                                    Set submodules) {
        Map heads = new HashMap();
        Iterator iterator = submodules.iterator();

        while (iterator.hasNext()) {
            FilePath path = (FilePath) iterator.next();
            CommandParams params = repositoryAccess.getRepository(new Directory(repository.getDirectory(path)));

            try {
                heads.put(path, params.getGitRepository().getCurrentBranch());
            } finally {
                repositoryAccess.releaseRepository(params);
            }
        }

        return heads;
    }
}
