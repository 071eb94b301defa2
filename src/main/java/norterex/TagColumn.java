package norterex;

/**
 * The ref table's tag column: the tag's name for tags, empty for branches.
 */
final class TagColumn extends ObjectComparator<BranchItem> {
	TagColumn() {
		super("Tag");
	}

	@Override
	protected String labelFor(BranchItem item) {
		RefName2 ref = item.getRef().getRefName();
		return ref.isTag() ? ref.getShortName() : null;
	}
}
