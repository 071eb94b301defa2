/*
 * Gives the fixed label and description texts of the open action through static methods.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the open action.
 */
final class OpenStrings
{
	@NotNull
	public static String getLabel()
	{
		return "Open";
	}

	@NotNull
	public static String getDescription()
	{
		return "Open the selected file with its application.";
	}
}
