package norterex;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Initializes or synchronizes the submodule definitions (git submodule init / sync) of the selected
 * submodule, or of all submodules when the repository root is selected, after confirmation.
 */
public final class SubmoduleConfigAction extends ChangesAction
{
    private final boolean sync;

    public SubmoduleConfigAction(ChangesModel model, ActionContext context, boolean sync) {
        super(model, context);
        this.sync = sync;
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
        String title = sync ? SubmoduleStrings.getSyncTitle() : SubmoduleStrings.getInitializeTitle();
        String question = sync ? (all ? SubmoduleStrings.getSyncAllTitle() : SubmoduleStrings.getSyncQuestion(repoView.getPath()))
                               : (all ? SubmoduleStrings.getInitializeAllTitle() : SubmoduleStrings.getInitializeTitle());
        String note = sync ? (all ? SubmoduleStrings.getSyncAllNote() : SubmoduleStrings.getSyncNote()) : SubmoduleStrings.getInitializeAllDescription();
        if (!DialogFacade.confirm(title, question, note, sync ? SubmoduleStrings.getSyncButton() : SubmoduleStrings.getInitializeButton(), false,
                                  this.host.getOwner())) {
            return;
        }
        this.host.getCommandRunner().execute(new Operation(Collections.singletonList(repoView), sync), new PrefixFilter(title));
    }

    /** Runs git submodule init or sync for each path; the root path stands for all submodules. */
    private static final class Operation extends AbstractCommandRunner
    {
        private final boolean sync;

        Operation(List repoViews, boolean sync) {
            super(repoViews);
            this.sync = sync;
        }

        protected void runForRepository(List paths, CommandParams params, Reporter reporter, CollectingHandler resultHandler, ProgressReporter progress, CancelToken cancel) throws RefException {
            RepositoryHandler handler = params.getRepositoryHandler();
            for (Iterator it = paths.iterator(); it.hasNext();) {
                FilePath path = (FilePath)it.next();
                FilePath target = path.isRoot() ? null : path;
                if (sync) {
                    handler.runWithProgress(target, reporter.getMonitor(), null);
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
