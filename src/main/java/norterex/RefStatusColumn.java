package norterex;

import javax.swing.Icon;

/**
 * The ref table's narrow status column: marks the current branch; the current branch sorts first.
 */
final class RefStatusColumn extends ObjectComparator<BranchItem> {
	RefStatusColumn() {
		super("");
	}

	@Override
	protected String labelFor(BranchItem item) {
		return null;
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
