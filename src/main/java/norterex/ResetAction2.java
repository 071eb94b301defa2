/*
 * Reset action that is enabled only when the changes model yields a single change. It shows a
 * ResetDialog and, on confirmation, runs a ResetCommand with the chosen commit, mode and
 * line-ending flag. It registers itself with the model on construction. Each accept and perform
 * overload casts its argument to ChangesModel.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ResetAction2 extends ChangesAction {

    private final LogContext context;
    private final ResetDialogFactory dialogFactory;

    public ResetAction2(ChangesModel changesModel, LogContext context, ResetDialogFactory dialogFactory, ActionContext actionHost) {
        super(changesModel, actionHost);
        this.context = context;
        this.dialogFactory = dialogFactory;
        changesModel.register(this);
    }

    /**
     * Base acceptance must hold first, and then a single selected change is required.
     */
    protected boolean accept(@NotNull ChangesModel changesModel) {
        if (!super.accept(changesModel)) {
            return false;
        }
        return changesModel.getSingleChange() != null;
    }

    protected void showResetDialog(@NotNull ChangesModel changesModel) {
        // The notNull assertion relies on accept having found a single change.
        RepositoryEntry2 repositoryEntry = (RepositoryEntry2) Assertions.notNull(changesModel.getSingleChange());
        DialogOwner owner = super.host.getOwner();
        // canOpenDialog can stop the flow before any dialog is built.
        if (!canOpenDialog(repositoryEntry, ResetStrings.getLabel(), owner)) {
            return;
        }
        // The reset model comes from the factory per repository entry, so the initial mode is kept
        // per repository.
        ResetDialog resetDialog = new ResetDialog(repositoryEntry.createView(), context, owner, dialogFactory.getModel(repositoryEntry));
        resetDialog.setTracker(dialogFactory.getDialogOptions());
        if (!resetDialog.isConfirmed()) {
            return;
        }
        CommitId2 selectedCommit = resetDialog.getSelectedCommit();
        ResetMode selectedMode = resetDialog.getSelectedMode();
        boolean fixLineEndings = resetDialog.isFixLineEndings();
        // The command's output is filtered with the "Reset" label as its prefix.
        super.host.getRunner().execute(new ResetCommand(fixLineEndings, repositoryEntry, selectedCommit, selectedMode), new PrefixFilter(ResetStrings.getLabel()));
    }

    @Override
    protected boolean accept(ActionMap2 target) {
        return accept((ChangesModel) target);
    }

    @Override
    protected void perform(Object obj) {
        showResetDialog((ChangesModel) obj);
    }

    @Override
    protected boolean accept(Object obj) {
        return accept((ChangesModel) obj);
    }
}
