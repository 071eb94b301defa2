/*
 * Menu action enabled only for an available submodule whose repository has no settings entries.
 * After a confirmation prompt it runs ApplyToRefsOperation on that one submodule view through the
 * host's command runner.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Action that unregisters the selected submodule after confirmation.
 */
public final class ReconcileAction extends ChangesAction
{
    public ReconcileAction(ChangesModel model, ActionContext texts) {
        super(model, texts);
        // Registers itself with the model it acts on, so it receives that model's notifications.
        model.addListener(this);
    }

    protected boolean canPerform(@NotNull ChangesModel model) {
        if (!super.canPerform(model)) {
            return false;
        }

        Change node = model.getSelection().getChange();
        if (node == null) {
            return false;
        }
        if (!node.getRepoView(false).getPath().isAvailable() || !ChangeKind3.isSubmodule(node.getKind())) {
            return false;
        }
        RepositoryEntry2 repo = node.getRepo();
        return repo != null && !repo.hasSettingsEntries();
    }

    protected void performAction(@NotNull ChangesModel model) {
        DialogOwner owner = CompositeListener.getOwner();

        Change node = model.getSelection().getChange();
        // canPerform returns false when nothing is selected, so a selection is assumed here.
        assert node != null;
        RepoView repoView = node.getRepoView(true);
        if (!DialogFacade.confirm(
            SubmoduleStrings.getUnregisterTitle(), SubmoduleStrings.getUnregisterQuestion(repoView.getPath()),
            SubmoduleStrings.getUnregisterNote(), SubmoduleStrings.getUnregisterButton(), false, owner)) {
            // Declining the prompt leaves everything unchanged.
            return;
        }

        PrefixFilter title = new PrefixFilter(SubmoduleStrings.getUnregisterTitle());
        // The title filter is built from the unregister title, the same text as the prompt's
        // heading.
        this.host.getCommandRunner().execute(new ApplyToRefsOperation(Collections.singletonList(repoView)), title);
    }
}
