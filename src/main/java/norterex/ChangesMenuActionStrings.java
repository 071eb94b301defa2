package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the entry opening the menu of the local changes.
 */
final class ChangesMenuActionStrings
{
	@NotNull
	public static String getName()
	{
		return "Changes Menu";
	}

	@NotNull
	public static String getDescription()
	{
		return "Show the menu of actions for the selected changes.";
	}
}
