/*
 * Label and description of the action adding .gitignore patterns; the label is passed through
 * DialogStrings.withEllipsis.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the ignore action.
 */
final class IgnoreFileStrings
{
	@NotNull
	public static String getLabel()
	{
		return DialogStrings.withEllipsis("Ignore");
	}

	@NotNull
	public static String getDescription()
	{
		return "Add patterns for the selected files to .gitignore.";
	}
}
