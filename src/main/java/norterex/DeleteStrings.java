/*
 * Fixed texts of the delete action: a label passed through DialogStrings.withEllipsis, a one-line
 * description and a plain name.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the delete action.
 */
final class DeleteStrings
{
	@NotNull
	public static String getLabel()
	{
		return DialogStrings.withEllipsis("Delete");
	}

	@NotNull
	public static String getDescription()
	{
		return "Delete the selected files from disk.";
	}

	@NotNull
	public static String getName()
	{
		return "Delete";
	}
}
