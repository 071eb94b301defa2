/*
 * Column under the message header whose text for each ChangeSpec row is the commit message.
 */
package norterex;

public final class MessageColumn2 extends OrderedComparator {
	public MessageColumn2() {
		super(ColumnNames.getMessageHeader());
	}

	protected String getMessage(ChangeSpec spec) {
		return spec.getMessage();
	}

	protected String getText(Object obj) {
		return this.getMessage((ChangeSpec) obj);
	}
}
