package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the action comparing a file with its committed version.
 */
final class ShowChangesStrings
{
	@NotNull
	public static String getLabel()
	{
		return "Show Changes";
	}

	@NotNull
	public static String getDescription()
	{
		return "Compare the selected file with its committed version.";
	}

	@NotNull
	public static String getShortLabel()
	{
		return "Changes";
	}
}
