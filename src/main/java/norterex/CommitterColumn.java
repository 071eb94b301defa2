/*
 * Column under the committer header whose text for each ChangeSpec row is the committer.
 */
package norterex;

final class CommitterColumn extends OrderedComparator {
	public CommitterColumn() {
		super(ColumnNames.getCommitterHeader());
	}

	protected String getCommitter(ChangeSpec spec) {
		return spec.getCommitter();
	}

	protected String getText(Object obj) {
		return this.getCommitter((ChangeSpec) obj);
	}
}
