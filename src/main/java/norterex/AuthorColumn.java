/*
 * Column under the author header whose text for each ChangeSpec row is the author name.
 */
package norterex;

final class AuthorColumn extends OrderedComparator {
	public AuthorColumn() {
		super(ColumnNames.getAuthorHeader());
	}

	protected String getAuthorName(ChangeSpec spec) {
		return spec.getAuthorName();
	}

	protected String getText(Object obj) {
		return this.getAuthorName((ChangeSpec) obj);
	}
}
