/*
 * Texts of the unstage action, as fixed English strings; the label and the menu label are the same
 * word.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the unstage action.
 */
final class UnstageStrings
{
	@NotNull
	public static String getUnstageLabel()
	{
		return "Unstage";
	}

	@NotNull
	public static String getUnstageTooltip()
	{
		return "Remove the changes of the selected files from the index.";
	}

	@NotNull
	public static String getUnstageMenuLabel()
	{
		return "Unstage";
	}
}
