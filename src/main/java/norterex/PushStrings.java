/*
 * Fixed English texts for the push and advanced push actions and for the push dialog. Titles get
 * an ellipsis through ActionLabels.withEllipsis. Options that introduce a field get a colon
 * through LabelField.withColon. The label getters return the matching titles.
 */
package norterex;

public final class PushStrings {

	public static String getTitle() {
		return ActionLabels.withEllipsis("Push");
	}

	public static String getDescription() {
		return "Push local commits to the remote origin repository.";
	}

	public static String getName() {
		return "Push";
	}

	public static String getLocalizedAdvancedTitle() {
		return ActionLabels.withEllipsis(getAdvancedTitle());
	}

	public static String getAdvancedDescription() {
		return "Push local commits to a remote repository, allowing to choose the "
				+ "target repository or to push certain tags and branches.";
	}

	public static String getAdvancedShortTitle() {
		return "Push Adv.";
	}

	/**
	 * PushDialogPage uses this as its own title and as the title of each confirmation it shows.
	 */
	public static String getPushLabel() {
		return "Push";
	}

	public static String getAdvancedTitle() {
		return "Push Advanced";
	}

	public static String getTargetRepositoryLabel() {
		return "Target Repository";
	}

	public static String getPushActionLabel() {
		return "Push";
	}

	public static String getCurrentBranchLabel() {
		return "Push current branch";
	}

	public static String getMatchingBranchesDescription() {
		return "Push all \"matching\" branches (already existing remotely)";
	}

	/**
	 * The short form of the matching-branches text; PushDialogPage uses it as the radio button
	 * label, while the description form adds the verb.
	 */
	public static String getMatchingBranchesOption() {
		return "All \"matching\" branches (already existing remotely)";
	}

	public static String getSelectedBranchesOption() {
		return LabelField.withColon("Push selected branches or tags");
	}

	public static String getSelectedTagsOption() {
		return LabelField.withColon("Push selected tags");
	}

	/**
	 * Used by PushDialogPage as its page description, together with getBranchSelectionHint as the
	 * hint text.
	 */
	public static String getOriginPushDescription() {
		return "Push local commits to the remote origin repository";
	}

	public static String getRemotePushDescription() {
		return "Push local commits to a remote repository";
	}

	public static String getBranchSelectionHint() {
		return "Select which local branch(es) should be pushed to the origin repository.";
	}

	public static String getTargetSelectionHint() {
		return "Select the local branches or tags to push and where to push them.";
	}

	public static String getNonDefaultBranchOption() {
		return LabelField.withColon("Into a non-default remote branch");
	}

	public static String getForceOption() {
		return "Force pushing (even if it's not fast-forward)";
	}

	public static String getLabel() {
		return getTitle();
	}

	public static String getAdvancedLabel() {
		return getLocalizedAdvancedTitle();
	}

	public static String getAdvancedShortLabel() {
		return getAdvancedShortTitle();
	}
}
