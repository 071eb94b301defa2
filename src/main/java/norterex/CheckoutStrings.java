/*
 * Name and tooltip texts of the checkout action; the name gets an ellipsis from
 * DialogStrings.withEllipsis.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the checkout action.
 */
final class CheckoutStrings
{
	@NotNull
	public static String getName()
	{
		return DialogStrings.withEllipsis("Checkout");
	}

	@NotNull
	public static String getTooltip()
	{
		return "Switch the working tree to a branch, tag or commit.";
	}
}
