/*
 * Supplies fixed English labels and tooltips for the merge and cherry-pick actions. The title is
 * the merge label passed through the dialog ellipsis helper, and the text reuses the label
 * unchanged.
 */
package norterex;

public final class MergeTexts {

	public static String getMergeTitle() {
		return DialogStrings.withEllipsis(getMergeLabel());
	}

	public static String getMergeText() {
		return getMergeLabel();
	}

	public static String getMergeTooltip() {
		return "Merge changes from other branches.";
	}

	public static String getMergeLabel() {
		return "Merge";
	}

	public static String getMergeMenuLabel() {
		return "Merge";
	}

	public static String getCherryPickLabel() {
		return "Only the selected commits (cherry-pick)";
	}

	public static String getCherryPickTooltip() {
		return "At least one of the selected commits has not been pushed yet, hence cherry-pick is only local and won\'t be translated to SVN (mergeinfo).";
	}
}
