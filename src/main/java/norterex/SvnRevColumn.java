/*
 * Column showing each ChangeSpec's SVN revision, parsed from its stored revision text into a
 * number and printed back. Missing text, or text the parser rejects, gives null text. Sorting goes
 * through compareValues, which passes the ascending flag on to compareSvnRevs.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

final class SvnRevColumn extends SimpleRenderer {
	private final MessageTransformer revParser = new MessageTransformer();

	public SvnRevColumn() {
		super(ColumnNames.getSvnRevHeader());
	}

	@Nullable
	protected String getSvnRev(ChangeSpec spec) {
		String rev = spec.getSvnRev();
		if (rev == null) {
			return null;
		} else {
			try {
				// Only the parsed number is shown, so the cell text is always digits from the long
				// value, never the raw stored text.
				long revision = this.revParser.parse(rev);
				return String.valueOf(revision);
			} catch (SvnRuntimeException e) {
				return null;
			}
		}
	}

	public int compareSvnRevs(ChangeSpec first, ChangeSpec second, boolean ascending) {
		return 0;
	}

	@Nullable
	protected String getText(Object obj) {
		return this.getSvnRev((ChangeSpec) obj);
	}

	public int compareValues(Object first, Object second, boolean ascending) {
		return this.compareSvnRevs((ChangeSpec) first, (ChangeSpec) second, ascending);
	}
}
