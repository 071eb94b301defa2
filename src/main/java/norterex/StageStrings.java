/*
 * Fixed English texts of the stage action, returned as constants; label and menu label are the
 * same word.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the stage action.
 */
final class StageStrings
{
	@NotNull
	public static String getLabel()
	{
		return "Stage";
	}

	@NotNull
	public static String getTooltip()
	{
		return "Add the changes of the selected files to the index.";
	}

	@NotNull
	public static String getMenuLabel()
	{
		return "Stage";
	}
}
