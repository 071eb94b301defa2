/*
 * Provides the Add command of the branch manager, which is enabled for every selection. It asks
 * for a new branch name through TrackedBranchDialog. If the user confirms, it hands a
 * CreateBranchTask to the owning dialog, which runs the task with progress and reloads the branch
 * table afterwards.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AddBranchMenuItem extends Command {

	public AddBranchMenuItem(final BranchNameValidator branchStore, final PathResolver2 parent, final BranchManagerDialog dialog,
							 final DialogOwner owner, @NotNull final BranchPanelModel model) {
		super(model);
		this.branchStore = branchStore;
		this.parent = parent;
		this.dialog = dialog;
		this.owner = owner;
		this.setText(DialogStrings.withEllipsis("Add"));
		model.addAction(this);
	}

	@Override
	protected boolean accepts(@NotNull final BranchPanelModel model) {
		return true;
	}

	@Override
	protected void performAction(@NotNull final BranchPanelModel model) {
		final var createBranchDialog = new TrackedBranchDialog(this.branchStore, this.owner);
		if (!createBranchDialog.isConfirmed()) {
			return;
		}
		final var branchName = createBranchDialog.getBranchName();
		final var checkoutBranch = createBranchDialog.isCheckBoxSelected();
		final var overwriteExisting = createBranchDialog.isOverwriteConfirmed();
		// The start point is null, so CreateBranchTask creates the branch without tracking. The
		// checkbox value decides whether the branch is checked out. The overwrite flag is true
		// only if the user confirmed replacing an existing branch.
		this.dialog.runWithProgress(new CreateBranchTask(this.parent, branchName, null, checkoutBranch, overwriteExisting), "Add Branch");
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
