/*
 * Column under the SHA ID header whose text for each ChangeSpec row is the name of its id.
 */
package norterex;

final class ShaIdColumn extends OrderedComparator {
	public ShaIdColumn() {
		super(ColumnNames.getShaIdHeader());
	}

	protected String getShaId(ChangeSpec spec) {
		return spec.getId().getName();
	}

	protected String getText(Object obj) {
		return this.getShaId((ChangeSpec) obj);
	}
}
