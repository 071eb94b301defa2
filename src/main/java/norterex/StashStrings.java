/*
 * Fixed English texts of the stash menus and the quick stash page. Menu labels and the quick stash
 * title go through DialogStrings.withEllipsis; descriptions and help texts are returned as they
 * are.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the stash actions and of the quick stash.
 */
final class StashStrings
{
	/**
	 * The save stash menu label with the ellipsis; getSaveStashDescription below is the longer
	 * description, despite the similar name.
	 */
	@NotNull
	public static String getSaveStashDescription2()
	{
		return DialogStrings.withEllipsis("Save Stash");
	}

	@NotNull
	public static String getSaveStashDescription()
	{
		return "Save the local changes of the working tree in a new stash and revert them.";
	}

	@NotNull
	public static String applyStashMenuLabel()
	{
		return DialogStrings.withEllipsis("Apply Stash");
	}

	@NotNull
	public static String applyStashDescription()
	{
		return "Apply the changes of a stash to the working tree.";
	}

	@NotNull
	public static String dropStashMenuLabel()
	{
		return DialogStrings.withEllipsis("Drop Stash");
	}

	@NotNull
	public static String dropStashDescription()
	{
		return "Delete a stash.";
	}

	/**
	 * The quick stash title takes the ellipsis, while getStashLabel returns the same words without
	 * it.
	 */
	@NotNull
	public static String getStashTitle()
	{
		return DialogStrings.withEllipsis("Quick Stash");
	}

	@NotNull
	public static String getStashLabel()
	{
		return "Quick Stash";
	}

	@NotNull
	public static String getStashName()
	{
		return "Stash";
	}

	@NotNull
	public static String getStashDescription()
	{
		return "Select the working tree to stash";
	}

	@NotNull
	public static String getStashHelpText()
	{
		return "The local changes of the selected working tree are saved in a new stash and reverted.";
	}
}
