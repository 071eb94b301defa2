/*
 * A branch manager command that clears the tracked branch of the selected branch. It registers
 * itself with the panel model and is enabled only for a visible local branch that has a tracking
 * branch. It runs a SetTrackingBranchTask on the repository root, with the dialog's progress
 * shown.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Branch manager command that removes the tracked branch of the selected local branch.
 */
final class ResetTrackingItem extends Command {
	@NotNull
	private final PathResolver2 parent;
	@NotNull
	private final BranchManagerDialog dialog;
	@NotNull
	private final DialogOwner owner;

	ResetTrackingItem(@NotNull PathResolver2 parent, @NotNull BranchManagerDialog dialog, @NotNull BranchPanelModel model, @NotNull DialogOwner owner) {
		super(model);
		this.parent = parent;
		this.dialog = dialog;
		this.owner = owner;
		setText("Reset Tracked Branch");
		model.addAction(this);
	}

	@Override
	protected boolean accepts(@NotNull BranchPanelModel model) {
		BranchItem item = model.getSelectedItem();
		return item != null && !item.isHidden() && item.getRef().getRefName().isLocalBranch() && item.getTracking() != null;
	}

	@Override
	protected void performAction(@NotNull BranchPanelModel model) {
		// Assertions.notNull stops on a missing selection instead of passing null on.
		BranchItem item = Assertions.notNull(model.getSelectedItem());
		RepoEntry2 repo = new RepoFile(this.parent, FilePath.ROOT);
		// The task is given null as the new tracked branch.
		this.dialog.runWithProgress(new SetTrackingBranchTask(repo, item.getRef().getRefName(), null), "Reset Tracked Branch");
	}
}
