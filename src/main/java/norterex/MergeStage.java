/*
 * Fixed set of the four index stage numbers: 0 for a fully merged entry, and 1 to 3 for base, ours
 * and theirs in a conflict. The constructor is private, so these constants are the only instances
 * and can be compared by identity.
 */
package norterex;

public class MergeStage
{
	public static final MergeStage FULLY_MERGED = new MergeStage(0, "fully merged");
	public static final MergeStage BASE = new MergeStage(1, "base");
	public static final MergeStage OURS = new MergeStage(2, "ours");
	public static final MergeStage THEIRS = new MergeStage(3, "theirs");

	// ============================================================================================================= //

	private final int index;
	private final String label;

	// ============================================================================================================= //

	private MergeStage(int index, String label)
	{
		this.index = index;
		this.label = label;
	}

	@Override
	public String toString()
	{
		// e.g. OURS prints as [Stage ours: 2].
		return "[Stage " + label + ": " + index + ']';
	}

	// ============================================================================================================= //

	public int getIndex()
	{
		return index;
	}

	public String getLabel()
	{
		return label;
	}
}
