/*
 * Supplies the fixed label and description of the action that marks conflicts resolved.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the resolve action.
 */
final class ResolveStrings
{
	@NotNull
	public static String getLabel()
	{
		return "Mark Resolved";
	}

	@NotNull
	public static String getDescription()
	{
		return "Mark the conflicts of the selected files as resolved.";
	}
}
