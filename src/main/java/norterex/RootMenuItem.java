package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An entry of the root menu: shows the commits of the given branches in the log. The entry of the
 * selection shown now is checked.
 */
final class RootMenuItem extends Action3 {
	private final GraphRoot root;
	private final BranchController model;

	RootMenuItem(@NotNull String label, String tooltip, @NotNull GraphRoot root, @NotNull BranchController model) {
		super(label);
		this.root = root;
		this.model = model;
		setDescription(tooltip);
		setCheckable(true);
		setSelected(root.equals(model.getSelection()));
	}

	@Override
	public void execute() {
		this.model.applySelection(this.root);
	}
}
