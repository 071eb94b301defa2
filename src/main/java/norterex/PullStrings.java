package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the pull action.
 */
final class PullStrings
{
	@NotNull
	public static String getLabel()
	{
		return DialogStrings.withEllipsis("Pull");
	}

	@NotNull
	public static String getPullHint()
	{
		return "Fetch from a remote repository and merge or rebase.";
	}

	@NotNull
	public static String getActionLabel()
	{
		return "Pull";
	}
}
