package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the action undoing the last commit.
 */
final class UndoLastCommitStrings
{
	@NotNull
	public static String getLabel()
	{
		return DialogStrings.withEllipsis("Undo Last Commit");
	}

	@NotNull
	public static String getDescription()
	{
		return "Undo the last commit and keep its changes in the index.";
	}
}
