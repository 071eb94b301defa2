package norterex;

import javax.swing.Icon;

/**
 * The ref table's first column: the ref's short name, the current branch marked; the current
 * branch sorts first. The chooser dialogs (createForQuery) have no other name column.
 */
final class RefStatusColumn extends ObjectComparator<BranchItem> {
	RefStatusColumn() {
		super("Branch");
	}

	@Override
	protected String labelFor(BranchItem item) {
		return item.getRef().getRefName().getShortName();
	}

	@Override
	protected Icon iconFor(BranchItem item) {
		return item.isCurrent() ? IconRegistry.getCurrentBranchIcon() : null;
	}

	@Override
	public int compareValues(Object value1, Object value2, boolean descending) {
		boolean current1 = value1 != null && ((BranchItem) value1).isCurrent();
		boolean current2 = value2 != null && ((BranchItem) value2).isCurrent();
		return CompareUtils2.compareIntOrdered(CompareUtils2.compareBooleans(current1, current2), descending);
	}
}
