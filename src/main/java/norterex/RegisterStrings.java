/*
 * Supplies the register action's label, with the dialog ellipsis added, and its one-line
 * description.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the licence registration action.
 */
final class RegisterStrings
{
	@NotNull
	public static String getLabel()
	{
		return DialogStrings.withEllipsis("Register");
	}

	@NotNull
	public static String getDescription()
	{
		return "Enter a license for this program.";
	}
}
