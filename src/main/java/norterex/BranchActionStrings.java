/*
 * Supplies the fixed English texts for branch dialogs and actions. Each title that opens a further
 * dialog is built by passing the matching label through DialogStrings.withEllipsis, so the title
 * stays in step with its label.
 */
package norterex;

public final class BranchActionStrings {

	public static String getBranchManagerTitle() {
		return "Branch Manager";
	}

	public static String getBranchManagerDescription() {
		return "Show the Branch Manager which allows to rename or delete branches and tags.";
	}

	/**
	 * Changing getAddBranchLabel also changes this title; the same pairing holds for the tag,
	 * switch, set-tracking and reset-tracking titles.
	 */
	public static String getAddBranchTitle() {
		return DialogStrings.withEllipsis(getAddBranchLabel());
	}

	public static String getBranchLabel() {
		return "Branch";
	}

	public static String getAddBranchDescription() {
		return "Add a new branch for the current commit.";
	}

	public static String getAddTagTitle() {
		return DialogStrings.withEllipsis(getAddTagLabel());
	}

	public static String getAddTagDescription() {
		return "Add a new tag for the current commit.";
	}

	public static String getSwitchTitle() {
		return DialogStrings.withEllipsis(getSwitchLabel());
	}

	public static String getSwitchLabel() {
		return "Switch";
	}

	public static String getSwitchDescription() {
		return "Switch to a local (or remote) branch.";
	}

	public static String getNameLabel() {
		return "Name";
	}

	/**
	 * Returns the same text as getBranchManagerTitle; BranchManagerDialog uses this getter for its
	 * window title.
	 */
	public static String getBranchManagerName() {
		return "Branch Manager";
	}

	public static String getAddBranchLabel() {
		return "Add Branch";
	}

	public static String getRenameBranchLabel() {
		return "Rename Branch";
	}

	public static String getAddTagLabel() {
		return "Add Tag";
	}

	public static String getSwitchBranchLabel() {
		return "Switch Branch";
	}

	public static String getTrackedBranchLabel() {
		return "Tracked Branch";
	}

	public static String getTagIdLabel() {
		return "Tag ID";
	}

	public static String getSetTrackedBranchTitle() {
		return DialogStrings.withEllipsis(getSetTrackedBranchLabel());
	}

	public static String getSetTrackedBranchLabel() {
		return "Set Tracked Branch";
	}

	/**
	 * The active branch comes first in the sentence. Both names are quoted as given, with no
	 * escaping.
	 */
	public static String getConfigureTrackingMessage(final String activeBranch, final String activeTrackedBranch) {
		// For example, activeBranch "main" and activeTrackedBranch "origin/main" give: Do you want
		// to configure 'main' to track 'origin/main'?
		return "Do you want to configure '" + activeBranch + "' to track '" + activeTrackedBranch + "'?";
	}

	public static String getConfigFileNote() {
		return "The necessary configuration will be performed in the .git/config file.";
	}

	public static String getConfigureLabel() {
		return "Configure";
	}

	public static String getResetTrackedBranchTitle() {
		return DialogStrings.withEllipsis(getResetTrackedBranchLabel());
	}

	public static String getResetTrackedBranchLabel() {
		return "Reset Tracked Branch";
	}

	/**
	 * Java string concatenation turns a null activeBranch into the text null inside the quotes.
	 */
	public static String getResetTrackingMessage(final String activeBranch) {
		return "Do you want to reset tracking for '" + activeBranch + "'?";
	}

	public static String getResetLabel() {
		return "Reset";
	}

	public static String getConfigNote() {
		// Delegates to getConfigFileNote, so both getters always return the same sentence.
		return getConfigFileNote();
	}

	public static String getSvnRepositoryLabel() {
		return "SVN Repository";
	}

}
