/*
 * Supplies the fixed label, marked with an ellipsis, and the description of the action showing a
 * file's commits.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the file log action.
 */
final class QueryFileStrings
{
	@NotNull
	public static String getLabel()
	{
		return DialogStrings.withEllipsis("Log for File");
	}

	@NotNull
	public static String getDescription()
	{
		return "Show the commits that changed the selected file.";
	}
}
