/*
 * Gives the merge action's texts: getText passes "Merge" through DialogStrings.withEllipsis, while
 * getMergeText returns it unchanged.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the merge action.
 */
final class MergeStrings
{
	@NotNull
	public static String getText()
	{
		return DialogStrings.withEllipsis("Merge");
	}

	@NotNull
	public static String getMergeText()
	{
		return "Merge";
	}

	@NotNull
	public static String getMergeTooltip()
	{
		return "Merge a branch or commit into the current branch.";
	}
}
