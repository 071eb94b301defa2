package norterex;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Initializes the submodule definitions (git submodule init) of the selected submodule, or of all
 * submodules when the repository root is selected, after confirmation; it may also pull the
 * submodule repositories (git submodule update --init).
 */
public final class SubmoduleConfigAction extends ChangesAction
{
    public SubmoduleConfigAction(ChangesModel model, ActionContext context) {
        super(model, context);
        model.addListener(this);
    }

    protected boolean canPerform(@NotNull ChangesModel model) {
        if (!super.canPerform(model)) {
            return false;
        }
        Change node = model.getSelection().getChange();
        return node != null && (ChangeKind3.isSubmodule(node.getKind()) || node.getRepoView(false).getPath().isRoot());
    }

    protected void performAction(@NotNull ChangesModel model) {
        Change node = model.getSelection().getChange();
        assert node != null;
        // A submodule is initialized in the repository holding it (the item's previous-state view).
        RepoView repoView = ChangeKind3.isSubmodule(node.getKind()) ? node.getRepoView(true) : node.getRepoView(false);
        boolean all = repoView.getPath().isRoot();
        String title = SubmoduleStrings.getInitializeTitle();
        String question = all ? SubmoduleStrings.getInitializeAllTitle() : SubmoduleStrings.getInitializeTitle();
        // Initialize, or initialize and pull (clone and check out) the submodule repositories.
        int choice = DialogFacade.askChoice(title, question, SubmoduleStrings.getInitializeAllDescription(), SubmoduleStrings.getInitializeButton(),
                                            all ? SubmoduleStrings.getPullRepositoriesButton() : SubmoduleStrings.getPullRepositoryButton(), false, this.host.getOwner());
        if (choice != 8 && choice != 4) {
            return;
        }
        this.host.getCommandRunner().execute(new Operation(Collections.singletonList(repoView), choice == 4), new PrefixFilter(title));
    }

    /** Runs git submodule init or update for each path; the root path stands for all submodules. */
    private static final class Operation extends AbstractCommandRunner
    {
        private final boolean update;

        Operation(List repoViews, boolean update) {
            super(repoViews);
            this.update = update;
        }

        protected void runForRepository(List paths, CommandParams params, Reporter reporter, CollectingHandler resultHandler, ProgressReporter progress, CancelToken cancel) throws RefException {
            RepositoryHandler handler = params.getRepositoryHandler();
            for (Iterator it = paths.iterator(); it.hasNext();) {
                FilePath path = (FilePath)it.next();
                FilePath target = path.isRoot() ? null : path;
                if (update) {
                    handler.runInRepositoryOptions(target, true, true, reporter.getMonitor(), null);
                }
                else if (target == null) {
                    handler.runDefault(reporter.getMonitor());
                }
                else {
                    handler.runInRepository(target, reporter.getMonitor());
                }
                resultHandler.handle(path, ChangeType.UPDATED, true);
            }
        }
    }
}
