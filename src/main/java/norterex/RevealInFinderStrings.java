package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the action showing a file in the file manager.
 */
final class RevealInFinderStrings
{
	@NotNull
	public static String getActionName()
	{
		return "Show in File Manager";
	}

	@NotNull
	public static String getDescription()
	{
		return "Show the selected file in the system's file manager.";
	}
}
