/*
 * Implements Delete for the selected row of the branch manager. Remote branches go to one of two
 * helpers, chosen by whether the row has a status, and each helper asks its own question. Every
 * other row gets one generic confirmation, followed by a tag or branch deletion task run through
 * the dialog.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class DeleteBranchMenuItem extends Command {

    public DeleteBranchMenuItem(final PathResolver2 parent, final BranchManagerDialog dialog, final DialogOwner owner, final BranchPanelModel model) {
        super(model);
        this.parent = parent;
        this.dialog = dialog;
        this.owner = owner;
        this.setText(DialogStrings.withEllipsis(DialogStrings.getDelete()));
        this.setDisplayType(DataTable.DELETE);
        model.addAction(this);
    }

    @Override
    protected boolean accepts(@NotNull final BranchPanelModel model) {
        final var branchItem = model.getSelectedItem();
        // Disabled when nothing is selected and for the current or a hidden item;
        // RenameBranchMenuItem uses the same rule.
        return branchItem != null && !branchItem.isCurrent() && !branchItem.isHidden();
    }

    @Override
    protected void performAction(@NotNull final BranchPanelModel model) {
        final var selectedBranch = Assertions.notNull(model.getSelectedItem());
        final var selectedRef = selectedBranch.getRef();
        // Each helper returns true once it has handled the row, even if the user declined, so
        // performAction stops without asking again.
        if (this.removeSvnBranch(selectedBranch)) {
            return;
        }
        if (this.removeRemoteBranch(selectedBranch)) {
            return;
        }
        final var refName = selectedRef.getRefName();
        final var shortName = refName.getShortName();
        final String branchLabel;
        if (refName.isLocal()) {
            branchLabel = "local branch '" + shortName + "'";
        } else if (refName.isTag()) {
            branchLabel = "tag '" + shortName + "'";
        } else {
            Assertions.isTrue(refName.isRemote());
            branchLabel = "remote branch '" + shortName + "'";
        }
        // The label names the kind of ref; for example, a local branch feature gives: Are you sure
        // to delete the local branch 'feature'?
        if (!DialogFacade.confirm(DialogStrings.getDelete(), "Are you sure to delete the " + branchLabel + "?", "You will not be able to restore it.", DialogStrings.getDelete(), true, this.owner)) {
            return;
        }
        // The task is chosen by the ref's class, not by refName.isTag. Tags are deleted by their
        // short name, branches by the full RefName2.
        if (selectedRef instanceof TagRef) {
            this.dialog.runWithProgress(new DeleteTagTask(this.parent, refName.getShortName()), "Delete Tag");
        } else {
            this.dialog.runWithProgress(new DeleteBranchTask(this.parent, refName), "Delete Branch");
        }
    }

    private boolean removeSvnBranch(final BranchItem branchItem) {
        // A non-null status marks the rows this helper handles. removeRemoteBranch handles remote
        // rows with a null status, so the two helpers never both claim a row.
        if (branchItem.getStatus() == null) {
            return false;
        }
        final var selectedRef = branchItem.getRef();
        final var refName = selectedRef.getRefName();
        if (!refName.isRemote()) {
            return false;
        }
        final var branchName = refName.getShortName();
        if (DialogFacade.confirm(DialogStrings.getDelete(), "Do you want to remove the remote branch " + branchName + " from the SVN repository?", "Note, that only on next fetch the remote branch will be added as 'dead' branch, again.", "Remove", false, this.owner)) {
            // Confirming runs DeleteBranchOperation; declining runs nothing, but the method still
            // returns true.
            this.dialog.runWithProgress(new DeleteBranchOperation(this.parent, selectedRef.getRefName()), "Delete Branch");
        }
        return true;
    }

    private boolean removeRemoteBranch(final BranchItem branchItem) {
        if (branchItem.getStatus() != null) {
            return false;
        }
        final var selectedRef = branchItem.getRef();
        final var refName = selectedRef.getRefName();
        if (!refName.isRemote()) {
            return false;
        }
        final var branchName = refName.getShortName();
        final var answer = DialogFacade.askChoice(DialogStrings.getDelete(), "Do you want to remove the remote branch " + branchName + " from the remote repository?", "You may only locally remove the branch from your list of remote branches, but this may bring back the branch with the next fetch.", "Remove Remotely", "Remove Only Locally", false, this.owner);
        // Answer 8 runs DeleteBranchOperation and answer 4 runs DeleteBranchTask. Any other answer
        // runs nothing, and the method still returns true.
        if (answer == 8) {
            this.dialog.runWithProgress(new DeleteBranchOperation(this.parent, selectedRef.getRefName()), "Delete Branch");
        } else if (answer == 4) {
            this.dialog.runWithProgress(new DeleteBranchTask(this.parent, selectedRef.getRefName()), "Delete Branch");
        }
        return true;
    }

    @NotNull
    private final PathResolver2 parent;
    @NotNull
    private final BranchManagerDialog dialog;
    @NotNull
    private final DialogOwner owner;

}
