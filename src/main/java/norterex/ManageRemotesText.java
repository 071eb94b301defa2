/*
 * Texts of the remotes manager: its name, passed through DialogStrings.withEllipsis, and its
 * description.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the remotes manager.
 */
final class ManageRemotesText
{
	@NotNull
	public static String getName()
	{
		return DialogStrings.withEllipsis("Manage Remotes");
	}

	@NotNull
	public static String getDescription()
	{
		return "Add, edit or remove the remote repositories.";
	}
}
