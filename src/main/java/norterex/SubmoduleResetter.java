/*
 * Moves each submodule's HEAD to the commit its parent repository registers, covering both
 * gitlinks in the parent index and SVN submodules kept in a ChangeStore under the git directory.
 * resetAll first builds a map from submodule path to registered commit through collectCommits,
 * which may fetch missing commits and re-check SVN submodules. It then walks either the given
 * paths or every mapped path, skips those already at their commit and checks out the rest through
 * resetOne, which recurses with a new resetter per submodule. An SVN submodule with no parent
 * commit that still has a HEAD is collected instead, and reportFailures later warns about it or
 * throws.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resets submodule HEADs to the commits registered in the parent repository, including SVN submodules.
 */
public final class SubmoduleResetter
{
    private static final Logger2 log = LoggerFactory.getLogger("sg.submodule");
    /**
     * Sentinel for SVN submodules that have no parent commit. resetAll compares against it by
     * identity, so only this exact instance, and not just any zero commit ID, marks a submodule as
     * failed.
     */
    private static final CommitId2 zeroCommit = new CommitId2(ObjectId.zeroId());

    /**
     * Paths to reset. Null means every submodule found by collectCommits.
     */
    private final List submodulePaths;
    private final PathResolver2 repository;
    /**
     * When true, failures are logged or warned and the run continues. When false, they are thrown
     * as DetailedException.
     */
    private final boolean showErrors;
    private final Reporter context;
    private final RepositoryCache repositoryPool;
    /**
     * Paths whose registered commit is the zero sentinel while the submodule has a HEAD.
     * markFailed fills the set and reportFailures reads it.
     */
    private final Set failedSubmodules;


    public static SubmoduleResetter create(boolean recursive, boolean showErrors, @NotNull Reporter context, @NotNull CommandParams params)
    {
        RepositoryCache pool = RepositoryCache.of(params);

        // Recursive mode passes a null path list, so every mapped submodule is reset. Otherwise
        // the list is limited to the gitlinks in this repository's index plus SVN submodules whose
        // state is OK.
        if (recursive) {
            return new SubmoduleResetter(null, params.getPathResolver(), showErrors, context, pool);
        }
        else {
            List directSubmodules = listGitlinks(params);
            return new SubmoduleResetter(directSubmodules, params.getPathResolver(), showErrors, context, pool);
        }
    }


    /**
     * Resets the given submodules and reports the submodules whose commits are missing.
     */
    public static void reset(List paths, @NotNull PathResolver2 repository, boolean showErrors, @NotNull FetchMode fetchMode, boolean noConfirm, @NotNull Reporter context, @NotNull ResultHandler results,
            @NotNull RepositoryCache repositoryPool, @NotNull ProgressReporter progress, @NotNull CancelToken cancel)
            throws DetailedException
    {
        // Sentinel failures gathered during resetAll are reported only after every submodule has
        // been tried.
        SubmoduleResetter submoduleResetter = new SubmoduleResetter(paths, repository, showErrors, context, repositoryPool);
        submoduleResetter.resetAll(fetchMode, noConfirm, results, progress, cancel);
        submoduleResetter.reportFailures();
    }


    private SubmoduleResetter(@Nullable List submodulePaths, @NotNull PathResolver2 repository, boolean showErrors, @NotNull Reporter context, @NotNull RepositoryCache repositoryPool)
    {
        this.submodulePaths = submodulePaths;
        this.repository = repository;
        this.showErrors = showErrors;
        this.context = context;
        this.repositoryPool = repositoryPool;
        failedSubmodules = new HashSet();
    }


    public void reportFailures() throws DetailedException
    {
        if (failedSubmodules.size() == 0) {
            return;
        }

        // With showErrors, the missing commits become one warning. Otherwise failMissing throws a
        // single exception that lists every collected path.
        if (showErrors) {
            context.warn(buildMissingMessage(failedSubmodules));
        }
        else {
            failMissing(failedSubmodules);
        }
    }


    public void resetAll(@NotNull FetchMode fetchMode, boolean noConfirm, @NotNull ResultHandler results, @NotNull ProgressReporter progress, @NotNull CancelToken cancel)
            throws DetailedException
    {
        progress.setStatus(DialogStrings.withEllipsis("Resetting submodules"));

        // Depending on fetchMode, building the map may fetch commits or re-check SVN submodules,
        // and all of this happens before any checkout.
        Map map = collectCommits(repository, fetchMode, context, results, repositoryPool, cancel, progress);

        Set remaining;

        // Copying into a new HashSet leaves the caller's list and the map's key set untouched
        // during iteration and drops duplicate paths.
        if (submodulePaths == null) {
            remaining = new HashSet(map.keySet());
        }
        else {
            remaining = new HashSet(submodulePaths);
        }

        Iterator i = new ProgressIterator(remaining, progress);

        while (i.hasNext()) {
            FilePath relative = (FilePath)i.next();
            CommitId2 commit = (CommitId2)map.get(relative);

            // A path that is not in the map is only logged and skipped.
            if (commit == null) {
                log.warn("Submodule '" + relative + "' not found");
                continue;
            }

            Directory directory = new Directory(repository.getDirectory(relative));

            CommandParams submoduleParams = repositoryPool.getRepository(directory);

            try {
                GitRepository submoduleRepo = submoduleParams.getRepository();
                // Submodules whose object database is not valid are skipped without any message.
                if (!submoduleRepo.isObjectDatabaseValid()) {
                    continue;
                }

                CommitId2 doneCommit = submoduleRepo.getHeadCommitId();

                if (doneCommit == null || CompareUtils2.equalsNullSafe(doneCommit, commit)) {
                    // There's no HEAD at all, or HEAD is good
                    continue;
                }

                // At this point HEAD exists and differs from the registered commit. For an SVN
                // submodule with no parent commit there is nothing to check out, so its path is
                // recorded instead.
                if (commit == zeroCommit) {
                    markFailed(relative);
                    continue;
                }
            }
            finally {
                // The continue statements inside the try still pass through this release. The
                // submodule is released before resetOne, which takes it from the pool again
                // itself.
                repositoryPool.releaseRepository(submoduleParams);
            }

            resetOne(commit, fetchMode, noConfirm, directory, showErrors, results, progress, cancel);
            // After each reset, the parent root is reported MODIFIED because one of its submodules
            // has changed state.
            results.report(new RepoFile(repository, FilePath.EMPTY), ChangeType.MODIFIED, true);
        }
    }


    private void resetOne(CommitId2 commit, FetchMode fetchMode, boolean noConfirm, Directory submodule, boolean showErrors, ResultHandler results,
            ProgressReporter progress, CancelToken cancel) throws DetailedException
    {
        try {
            SubmoduleResetter submoduleResetter;
            CommandParams submoduleRepo = repositoryPool.getRepository(submodule);

            try {
                GitRepository repository2 = submoduleRepo.getRepository();
                // The registered commit must already be in the submodule. Nothing is fetched here,
                // although collectGitlinks may have fetched it earlier.
                boolean exists = repository2.hasCommit(commit);

                if (!exists) {
                    String message = "Can't check out submodule commit for " + submodule.getRootDirectory() + ".";
                    String details = "Commit '" + commit + "' " + "has been registered for the submodule in its parent " + "repository, but it is not present in the submodule repository.";
                    throw new DetailedException(message, details);
                }

                // The nested resetter is built while the repository is still held, because create
                // reads its index and ChangeStore. noConfirm also serves as create's recursive
                // flag: true walks every nested mapped submodule, false only nested gitlinks and
                // OK SVN submodules.
                submoduleResetter = SubmoduleResetter.create(noConfirm, showErrors, context, submoduleRepo);


                ObjectRef refToCheckout = new ObjectRef(commit);

                submoduleRepo.getCheckoutOps().checkout(refToCheckout, null, noConfirm, context.getMonitor(), new ProgressAdapter(progress));
            }
            finally {
                repositoryPool.releaseRepository(submoduleRepo);
            }

            // Nested submodules are reset only after this repository has been released. Their
            // sentinel failures are reported by the nested resetter and are not added to this
            // one's set.
            submoduleResetter.resetAll(fetchMode, noConfirm, results, progress, cancel);
            submoduleResetter.reportFailures();
            results.report(new RepoFile(submodule, FilePath.EMPTY), ChangeType.UPDATED, false);
        }
        catch (DetailedException e) {
            if (showErrors) {
                log.warn(e.getMessage());
            }
            else {
                throw e;
            }
        }
    }


    private void markFailed(FilePath subPath)
    {
        failedSubmodules.add(subPath);
    }


    /**
     * @return the registered commit of each submodule, by path
     */
    private Map collectCommits(@NotNull PathResolver2 repository, FetchMode fetchMode, @NotNull Reporter context, @NotNull ResultHandler results, @NotNull RepositoryCache repositoryPool,
            @NotNull CancelToken cancel, @NotNull ProgressReporter progress) throws NorteRexException
    {
        Map commits = new HashMap();

        // Gitlinks go in first and SVN entries second, so for a path present in both the SVN value
        // replaces the gitlink commit. Fetching missing gitlink commits is enabled for every mode
        // except NO_FETCH.
        collectGitlinks(commits, repository, fetchMode != FetchMode.NO_FETCH, repositoryPool, results, cancel);
        collectSubmodules(commits, repository, context, repositoryPool, fetchMode, results, progress, cancel);
        return commits;
    }


    /**
     * Add submodule commits to a given map.
     */
    @SneakyThrows
    private void collectGitlinks(@NotNull Map commits, @NotNull PathResolver2 repository, boolean fetchMissing, @NotNull RepositoryCache repositoryPool, @NotNull ResultHandler results,
            @NotNull CancelToken cancel)
    {
        List absoluteSubmodules = new ArrayList();

        CommandParams parentRepo = repositoryPool.getRepository(repository);

        try {
            GitRepository parent = parentRepo.getRepository();

            // In the index, each gitlink entry carries the registered submodule commit as its
            // object ID.
            DirCache cache = parent.getStagingArea(true).getDirCache();
            int cnt = cache.getEntryCount();

            // Cancellation is checked at each index entry and ends collection with a
            // NorteRexException.
            for (int i = 0; i != cnt; i++) {
                if (cancel.isCancelled()) {
                    throw new NorteRexException();
                }

                DirCacheEntry e = cache.getEntry(i);

                if (e.getFileMode() == FileMode.GITLINK) {
                    FilePath path = FilePath.of(e.getPathString());
                    CommitId2 commit = new CommitId2(e.getObjectId());
                    // The paths are also kept in a list, which drives the second pass below.
                    absoluteSubmodules.add(path);
                    commits.put(path, commit);
                }
            }
        }
        finally {
            repositoryPool.releaseRepository(parentRepo);
        }

        // Runs only after the parent is released; for each submodule missing its commit, every
        // configured remote is fetched again.
        if (fetchMissing) {
            for (Object absoluteSubmodule : absoluteSubmodules) {
                FilePath path = (FilePath)absoluteSubmodule;
                CommitId2 commit = (CommitId2)commits.get(path);

                // Each submodule is opened through the pool from the parent root plus the gitlink
                // path, and it is released again in finally.
                CommandParams commandParams = repositoryPool.getRepository(Directory.forRoot(parentRepo.getPathResolver(), path));

                try {
                    GitRepository repo = commandParams.getRepository();
                    boolean exists = repo.hasCommit(commit);

                    if (!exists) {
                        RepositoryConfig config = RepositoryConfig.load(repo, commandParams.getLoadContext());
                        for (RemoteConfig remote : config.getRemotes()) {
                            commandParams.getRemoteOperations().addRemote(remote, null, false, context.getMonitor(), CommitOptions.DEFAULT);
                        }
                    }
                }
                finally {
                    repositoryPool.releaseRepository(commandParams);
                }
            }
        }
    }


    /**
     * Adds the commits of the SVN submodules, processing these submodules first unless no fetch is requested.
     */
    private void collectSubmodules(@NotNull Map commits, @NotNull PathResolver2 repository, @NotNull Reporter context, @NotNull RepositoryCache repositoryPool, @NotNull FetchMode fetchMode,
            @NotNull ResultHandler results, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws NorteRexException
    {
        CommandParams commandParams = repositoryPool.getRepository(repository);

        try {
            File gitDir = commandParams.getGitDir();

            // collectCommitIds loads the ChangeStore again afterwards, so it reads the state these
            // checks leave behind. REINITIALIZE_SVN_SNAPSHOT additionally lets submodules with a
            // mismatched URL be reinitialized.
            if (fetchMode != FetchMode.NO_FETCH) {
                checkSvnSubmodules(repository, fetchMode == FetchMode.REINITIALIZE_SVN_SNAPSHOT, context, results, cancel, progress, commandParams, gitDir);
            }

            collectCommitIds(cancel, commandParams, commits, gitDir);
        }
        finally {
            repositoryPool.releaseRepository(commandParams);
        }
    }


    private ChangeStore checkSvnSubmodules(PathResolver2 repository, boolean recursive, Reporter context, ResultHandler results, CancelToken cancel,
            ProgressReporter progress, CommandParams comandParams, File gitDir) throws NorteRexException
    {
        ChangeStore sync = ChangeStore.load(gitDir, comandParams.getLoadContext());
        Set paths = sync.getKeys();

        for (Object PATH : paths) {
            if (cancel.isCancelled()) {
                throw new NorteRexException();
            }

            FilePath path = (FilePath)PATH;
            SubmoduleStatus status = Assertions.notNull(sync.getState(path));

            // A URL mismatch is handled only in recursive mode, by cleaning and checking again. In
            // other modes such a submodule falls through to the parent-commit test below.
            if (status.getState() == SubmoduleState.URL_MISMATCH && recursive) {
                resetSubmoduleUrl(path, context, comandParams, cancel, progress);
            }
            else if (status.getParentInfo() == null) {
                try {
                    comandParams.getCommandHandler().check(path, false, false, context.getMonitor(), new ProgressAdapter(progress), new FlagAdapter(cancel));
                }
                catch (DetailedException e) {
                    log.error(e);
                    context.warn(e.getMessage());
                }

                results.report(new RepoFile(repository, FilePath.EMPTY), ChangeType.MODIFIED, true);
                results.report(new RepoFile(repository, path), ChangeType.MODIFIED, true);
            }
        }

        return sync;
    }


    private void resetSubmoduleUrl(@NotNull FilePath submodule, Reporter context, CommandParams comandParams, CancelToken cancel, ProgressReporter progress)
    {
        // Errors are logged and warned but never rethrown, so one mismatched submodule does not
        // abort collection.
        try {
            comandParams.getCommandHandler().cleanRepo(submodule, context.getMonitor());

            comandParams.getCommandHandler().check(submodule, false, true, context.getMonitor(), new ProgressAdapter(progress), new FlagAdapter(cancel));
        }
        catch (DetailedException e) {
            log.error(e);
            context.warn(e.getMessage());
        }
    }


    private static List listGitlinks(@NotNull CommandParams params)
    {
        // Example: with gitlink a in the index and SVN submodules b in state OK and c in another
        // state, the result is [a, b].
        return listSvnSubmodules(addGitlinks(new ArrayList(), params), params);
    }


    private static List addGitlinks(@NotNull List result, @NotNull CommandParams params)
    {
        GitRepository localRepo = params.getRepository();
        DirCache cache = localRepo.getStagingArea(true).getDirCache();
        int cnt = cache.getEntryCount();

        // Unlike collectGitlinks, this loop has no cancellation check and records only paths, not
        // commits.
        for (int i = 0; i != cnt; i++) {
            DirCacheEntry e = cache.getEntry(i);

            if (e.getFileMode() == FileMode.GITLINK) {
                result.add(FilePath.of(e.getPathString()));
            }
        }

        return result;
    }


    /**
     * Adds the SVN submodules that are in OK state.
     *
     * @param result
     *         contains submodules present in the local index
     */
    private static List listSvnSubmodules(@NotNull List result, @NotNull CommandParams comandParams)
    {
        ChangeStore sync = ChangeStore.load(comandParams.getGitDir(), comandParams.getLoadContext());

        for (Object key : sync.getKeys()) {
            FilePath path = (FilePath)key;

            // The state for each key of the store is asserted non-null before it is tested.
            if (!isOk(Assertions.notNull(sync.getState(path)))) {
                continue;
            }

            result.add(path);
        }

        return result;
    }


    private static boolean isOk(@NotNull SubmoduleStatus status)
    {
        return (status.getState() == SubmoduleState.OK);
    }


    /**
     * Collect commit IDs for SVN submodules.
     */
    private static void collectCommitIds(@NotNull CancelToken cancel, @NotNull CommandParams comandParams, @NotNull Map commits, @NotNull File gitDir) throws NorteRexException
    {
        ChangeStore sync = ChangeStore.load(gitDir, comandParams.getLoadContext());

        // Every SVN key gets an entry, so afterwards the map holds a value for each SVN submodule.
        for (Object key : sync.getKeys()) {
            if (cancel.isCancelled()) {
                throw new NorteRexException();
            }

            FilePath path = (FilePath)key;
            SubmoduleStatus status = Assertions.notNull(sync.getState(path));
            CommitId2 parentCommit = status.getParentInfo();

            if (parentCommit == null) {
                // Mark as never existed
                commits.put(path, zeroCommit);
            }
            else {
                // A new CommitId2 is built here, so only the null branch stores the shared
                // sentinel that resetAll detects.
                commits.put(path, new CommitId2(parentCommit.getObjectId()));
            }
        }
    }


    /**
     * Throws an exception listing the given submodules.
     */
    private static void failMissing(Set submodules) throws DetailedException
    {
        String message = buildMissingMessage(submodules);
        throw new DetailedException(message);
    }


    private static String buildMissingMessage(Set submodules)
    {
        // Needs at least one submodule. reportFailures returns early on an empty set, which is the
        // only route to this method.
        boolean plural = submodules.size() > 1;
        StringBuilder message = new StringBuilder();

        message.append("Commit for submodule");

        if (plural) {
            message.append("s");
        }

        message.append(" ");

        // For submodules a and b the loop builds "Commit for submodules 'a', 'b', ". Deleting the
        // comma two characters from the end keeps the trailing space, which gives "... 'a', 'b'
        // don't exist in the repository".
        for (Object submodule : submodules) {
            FilePath path = (FilePath)submodule;
            message.append("'");
            message.append(path);
            message.append("'");
            message.append(", ");
        }

        // Remove the last comma
        message.deleteCharAt(message.length() - ", ".length());

        // The verb follows the same plural flag as the noun, so a single submodule reads
        // "doesn't".
        if (plural) {
            message.append("don't");
        }
        else {
            message.append("doesn't");
        }

        message.append(" exist in the repository");
        return message.toString();
    }
}
