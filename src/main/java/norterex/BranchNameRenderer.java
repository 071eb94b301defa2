package norterex;

import javax.swing.Icon;

/**
 * The ref table's name column: the short name of the branch or tag with its kind's icon.
 */
final class BranchNameRenderer extends ObjectComparator<BranchItem> {
	private final ReferenceNameColumn icons = new ReferenceNameColumn();

	BranchNameRenderer() {
		super("Name");
	}

	@Override
	protected String labelFor(BranchItem item) {
		return item.getRef().getRefName().getShortName();
	}

	@Override
	protected Icon iconFor(BranchItem item) {
		return this.icons.iconFor(item.getRef().getRefName());
	}
}
