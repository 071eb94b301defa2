package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Branch manager command that switches the working tree to the selected branch. For a remote
 * branch it first asks for the name of the local branch to create.
 */
final class SwitchBranchItem extends Command {
	@NotNull
	private final PathResolver2 parent;
	@NotNull
	private final BranchManagerDialog dialog;
	@NotNull
	private final BranchNameValidator validator;
	@NotNull
	private final DialogOwner owner;

	SwitchBranchItem(@NotNull PathResolver2 parent, @NotNull BranchManagerDialog dialog, @NotNull BranchNameValidator validator, @NotNull BranchPanelModel model, @NotNull DialogOwner owner) {
		super(model);
		this.parent = parent;
		this.dialog = dialog;
		this.validator = validator;
		this.owner = owner;
		setText(DialogStrings.withEllipsis("Switch"));
		model.addAction(this);
	}

	@Override
	protected boolean accepts(@NotNull BranchPanelModel model) {
		BranchItem item = model.getSelectedItem();
		if (item == null || item.isCurrent() || item.isHidden())
			return false;
		RefName2 ref = item.getRef().getRefName();
		return ref.isLocalBranch() || ref.isRemoteBranch();
	}

	@Override
	protected void performAction(@NotNull BranchPanelModel model) {
		BranchItem item = Assertions.notNull(model.getSelectedItem());
		RefName2 ref = item.getRef().getRefName();
		RefName2 localBranch = null;
		RemoteIdentity remote = null;
		if (ref.isRemoteBranch()) {
			SwitchToRemoteBranchDialog nameDialog = SwitchBranchDialog.createNameDialog(ref.getShortName(), this.validator, this.owner);
			nameDialog.show();
			if (!nameDialog.isConfirmed())
				return;
			localBranch = RefName2.forLocalBranch(nameDialog.getBranchName());
			// The remote branch is fetched from its remote first when the dialog asks for it.
			if (nameDialog.isTrackingRequested())
				remote = ref.getRemote();
		}
		RepoEntry2 repo = new RepoFile(this.parent, FilePath.ROOT);
		this.dialog.runWithProgress(new SwitchBranchTask(repo, ref, localBranch, localBranch != null && this.validator.exists(localBranch.getShortName()), false, remote != null, false, remote), "Switch Branch");
	}
}
