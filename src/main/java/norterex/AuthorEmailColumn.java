/*
 * Column under the author email header whose text for each ChangeSpec row is the author email.
 */
package norterex;

final class AuthorEmailColumn extends OrderedComparator {
	public AuthorEmailColumn() {
		super(ColumnNames.getAuthorEmailHeader());
	}

	protected String getAuthorEmail(ChangeSpec spec) {
		return spec.getAuthorEmail();
	}

	protected String getText(Object obj) {
		return this.getAuthorEmail((ChangeSpec) obj);
	}
}
