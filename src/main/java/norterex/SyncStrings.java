/*
 * Supplies the fixed texts for the synchronize action: its menu name with an ellipsis, a one-line
 * description and a short label.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the synchronize action.
 */
final class SyncStrings
{
	@NotNull
	public static String getName()
	{
		return DialogStrings.withEllipsis("Synchronize");
	}

	@NotNull
	public static String getDescription()
	{
		return "Pull and then push the current branch.";
	}

	@NotNull
	public static String getShortName()
	{
		return "Sync";
	}
}
