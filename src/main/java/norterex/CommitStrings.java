/*
 * Fixed texts of the commit action; commitLabelOrDefault passes its label through
 * DialogStrings.withEllipsis.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the commit action.
 */
final class CommitStrings
{
	@NotNull
	public static String commitLabelOrDefault()
	{
		return DialogStrings.withEllipsis("Commit");
	}

	@NotNull
	public static String getDescription()
	{
		return "Commit the staged changes.";
	}

	@NotNull
	public static String getShortLabel()
	{
		return "Commit";
	}
}
