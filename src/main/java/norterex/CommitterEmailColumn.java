/*
 * Column under the committer email header whose text for each ChangeSpec row is the committer
 * email.
 */
package norterex;

final class CommitterEmailColumn extends OrderedComparator {
	public CommitterEmailColumn() {
		super(ColumnNames.getCommitterEmailHeader());
	}

	protected String getCommitterEmail(ChangeSpec spec) {
		return spec.getCommitterEmail();
	}

	protected String getText(Object obj) {
		return this.getCommitterEmail((ChangeSpec) obj);
	}
}
