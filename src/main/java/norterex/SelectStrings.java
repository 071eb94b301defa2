/*
 * Fixed English label and description texts for selecting committable files and for selecting the
 * file's directory in the directory tree.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the selection actions.
 */
final class SelectStrings
{
	@NotNull
	public static String getLabel()
	{
		return "Select Committable Files";
	}

	@NotNull
	public static String getDescription()
	{
		return "Select all files with changes that can be committed.";
	}

	@NotNull
	public static String getDirectoryLabel()
	{
		return "Select in Directory Tree";
	}

	@NotNull
	public static String getDirectoryDescription()
	{
		return "Select the directory of the selected file in the directory tree.";
	}
}
