/*
 * Runs a submodule reset for a single repository entry as a command runner task. Before anything
 * changes, it checks for each path whether the submodule's current HEAD would become unreachable
 * and, if so, asks the user. Only after every path has passed does SubmoduleResetter.reset run
 * over all of them, with errors thrown rather than logged, SVN snapshots reinitialized and further
 * confirmation skipped.
 */
package norterex;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SubmoduleResetHandler extends AbstractCommandRunner
{
    private final DialogOwner listener;


    public SubmoduleResetHandler(@NotNull RepoEntry2 submodule, @NotNull DialogOwner listener)
    {
        super(Collections.singleton(submodule));
        this.listener = listener;
    }


    @Override
    protected void runForRepository(List paths, CommandParams submodulePair, Reporter context, CollectingHandler handler, ProgressReporter progress,
            CancelToken cancel) throws DetailedException
    {
        // A single refusal returns at once and leaves every submodule untouched, including the
        // ones already confirmed.
        for (Object path : paths) {
            boolean ok = confirmReset((FilePath)path, submodulePair, listener);
            if (!ok) {
                return;
            }
        }

        SubmoduleResetter.reset(paths, submodulePair.getPathResolver(), /* showErrors */ false, FetchMode.REINITIALIZE_SVN_SNAPSHOT, /* noConfirm */ true, context, handler,
                RepositoryCache.of(submodulePair), progress, cancel);
    }


    private static boolean confirmReset(@NotNull FilePath path, @NotNull CommandParams repo, @NotNull DialogOwner dialogOwner) throws DetailedException
    {
        File dir = repo.getPathResolver().getDirectory(path);
        CommandParams submoduleRepo = repo.getRepositoryCache().getRepository(new Directory(dir));

        try {
            CommitId2 head = submoduleRepo.getRepository().getHeadCommitId();
            // With no HEAD there is no commit to lose, so the reset goes ahead without asking.
            if (head == null) {
                return true;
            }

            ReachabilityChecker checker = new ReachabilityChecker(submoduleRepo);
            checker.addBranchTips();

            // The user is asked only when HEAD cannot be reached from any branch tip added to the
            // checker.
            if (checker.isReachableFrom(head)) {
                return true;
            }

            boolean doReset;
            String title = SubmoduleStrings.getResetTitle();
            String question = "Do you want to reset even the HEAD commit won't be accessible anymore?";
            String note = "The submodule HEAD is not reachable from any ref. After resetting, it will be hard to access this commit.";
            String yesName = "Reset";
            doReset = DialogFacade.confirm(title, question, note, yesName, true, dialogOwner);

            return doReset;
        }
        finally {
            // The submodule repository is opened from the parent's cache for this check alone, and
            // it is closed on every way out, including the early returns.
            submoduleRepo.close();
        }
    }
}
