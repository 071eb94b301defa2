/*
 * Implements Rename in the branch manager. It asks for a new name, starting from the selected
 * ref's short name, and runs a RenameBranchOperation through the dialog, which reloads the table
 * afterwards.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RenameBranchMenuItem extends Command {

    public RenameBranchMenuItem(final BranchNameValidator branchStore, final PathResolver2 parent, final BranchManagerDialog dialog, final DialogOwner owner, final BranchPanelModel model) {
        super(model);
        this.branchStore = branchStore;
        this.parent = parent;
        this.dialog = dialog;
        this.owner = owner;
        this.setText(DialogStrings.withEllipsis("Rename"));
        model.addAction(this);
    }

    @Override
    protected boolean accepts(@NotNull final BranchPanelModel model) {
        final @Nullable BranchItem branchItem = model.getSelectedItem();
        // Uses the same enabling rule as Delete: a selected item that is neither current nor
        // hidden.
        return branchItem != null && !branchItem.isCurrent() && !branchItem.isHidden();
    }

    @Override
    protected void performAction(@NotNull final BranchPanelModel model) {
        final var currentRef = Assertions.notNull(model.getSelectedItem()).getRef();
        final var callbackHandler = RenameBranchDialog.promptNewName(currentRef.getRefName().getShortName(), this.branchStore, this.owner);
        // A null result means no new name was accepted, so nothing runs.
        if (callbackHandler == null) {
            return;
        }
        // The operation receives the whole selected ref, not only its name, together with the
        // prompt's result.
        this.dialog.runWithProgress(new RenameBranchOperation(this.parent, currentRef, callbackHandler), "Rename Branch");
    }

    @NotNull
    private final BranchNameValidator branchStore;
    @NotNull
    private final PathResolver2 parent;
    @NotNull
    private final BranchManagerDialog dialog;
    @NotNull
    private final DialogOwner owner;

}
