/*
 * Runs a submodule update as a per-repository command: for each repository it updates the listed
 * submodules recursively, with fetching and initialization on, collecting results into the handler
 * it is given.
 */
package norterex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SubmoduleUpdateJob extends AbstractCommandRunner {
    private final CheckoutSource context;

    public static void updateAll(@NotNull PathResolver2 repository,
                                 @NotNull RepositoryCache repositoryAccess,
                                 Collection selected,
                                 boolean recursive,
                                 boolean fetch,
                                 @NotNull Reporter reporter,
                                 @NotNull ResultHandler resultHandler,
                                 @NotNull CheckoutSource context,
                                 @NotNull ProgressReporter progress,
                                 @NotNull CancelToken monitor) throws DetailedException {
        // initialize is fixed to true here, so a caller of updateAll may get uninitialized
        // submodules set up, which for SVN submodules opens the clone wizard.
        SubmoduleUpdater2.create(repository, repositoryAccess, context).update(selected, recursive, true, fetch, reporter, resultHandler, progress, monitor);
    }

    public SubmoduleUpdateJob(@NotNull Collection repos, @NotNull CheckoutSource context) {
        super(repos);
        this.context = context;
    }

    @Override
    protected void runForRepository(List list,
                           CommandParams params,
                           Reporter reporter,
                           CollectingHandler collectingHandler,
                           ProgressReporter progress,
                           CancelToken monitor) throws DetailedException {
        // The list selects which submodules of the root are updated; nested levels are not
        // filtered by it.
        updateAll(params.getRoot(), RepositoryCache.of(params), list, true, true, reporter, collectingHandler, this.context, progress, monitor);
    }
}
