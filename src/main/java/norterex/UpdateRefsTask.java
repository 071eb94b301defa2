/*
 * Menu action that syncs either one selected submodule or the whole repository of any other
 * selected change. It asks through a ConfirmationDialog, then runs ApplyUpdateOperation on that
 * single repository. The dialog's checkbox decides whether submodules are fetched.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class UpdateRefsTask extends ChangesAction
{
    private final CheckoutSource listener;
    private final ActionLabels errorHandler;

    public UpdateRefsTask(ChangesModel treeModel, ActionContext labels, @NotNull CheckoutSource listener,
                          @NotNull ActionLabels errorHandler) {
        super(treeModel, labels);
        this.listener = listener;
        this.errorHandler = errorHandler;
        treeModel.addListener(this);
    }

    protected void performAction(@NotNull ChangesModel model) {
        Change change = model.getSelection().getChange();
        assert change != null;
        DialogOwner owner = CompositeListener.getOwner();

        ConfirmationDialog dialog;
        RepositoryEntry2 rootRepo;
        FilePath rootPath;
        // A submodule selection targets the submodule's own repository entry and path, taken from
        // its repo view.
        if (ChangeKind3.isSubmodule(change.getKind())) {
            dialog = new ConfirmationDialog(
                SubmoduleStrings.getSyncQuestion(FilePath.of(change.getFilePath())), SubmoduleStrings.getSyncNote(),
                SubmoduleStrings.getPullRepositoryButton(), owner);
            RepoView view = change.getRepoView(true);
            rootRepo = view.getRepositoryEntry();
            rootPath = view.getPath();
        }
        else {
            dialog = new ConfirmationDialog(
                SubmoduleStrings.getSyncAllTitle(), SubmoduleStrings.getSyncAllNote(),
                SubmoduleStrings.getPullRepositoriesButton(), owner);
            rootRepo = change.getRepo();
            // A null path makes ApplyUpdateOperation clean up the whole repository rather than run
            // on one path.
            rootPath = null;
        }

        if (!dialog.isConfirmed()) {
            return;
        }

        // Checked means submodules are updated from the remote; unchecked shows only the sync
        // message.
        boolean fetchRemote = dialog.isConfirmed2();
        PrefixFilter title = new PrefixFilter(SubmoduleStrings.getSyncTitle());
        this.host.getCommandRunner().execute(
            new ApplyUpdateOperation(Collections.singleton(rootRepo), rootPath, fetchRemote, listener, errorHandler,
                                 owner), title);
    }

    /**
     * Enabled only when the selected change's repository reports VALID status and has no settings
     * entries.
     */
    protected boolean canPerform(@NotNull ChangesModel model) {
        if (!super.canPerform(model)) {
            return false;
        }

        Change change = model.getSelection().getChange();
        if (change == null || change.getRepo().getStatus() != RepositoryValidity.VALID) {
            return false;
        }
        RepositoryEntry2 rootRepo = change.getRepo();
        return rootRepo != null && !rootRepo.hasSettingsEntries();
    }
}
