/*
 * Fixed English texts for the push-commits action; the title and the label are the name passed
 * through ActionLabels.withEllipsis.
 */
package norterex;

public final class PushCommitsStrings {

	public static String getTitle() {
		return ActionLabels.withEllipsis(getName());
	}

	public static String getDescription() {
		return "Push selected local commits to a remote repository.";
	}

	public static String getName() {
		return "Push Commits";
	}

	public static String getLabel() {
		return getTitle();
	}
}
