/*
 * Holds the discard action's fixed texts: a full label passed through DialogStrings.withEllipsis,
 * a plain short label, and a description.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the discard action.
 */
final class DiscardStrings
{
	@NotNull
	public static String getLabel()
	{
		return DialogStrings.withEllipsis("Discard");
	}

	@NotNull
	public static String getDescription()
	{
		return "Discard the local changes of the selected files.";
	}

	/**
	 * The bare word, without the withEllipsis step that getLabel applies.
	 */
	@NotNull
	public static String getShortLabel()
	{
		return "Discard";
	}
}
