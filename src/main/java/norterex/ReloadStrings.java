/*
 * Fixed English texts for the reload action that CompareActionFactory binds to F5; the name and
 * the short label are the same word.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ReloadStrings
{
	@NotNull
	public static String getName()
	{
		return "Reload";
	}

	@NotNull
	public static String getShortLabel()
	{
		return "Reload";
	}

	@NotNull
	public static String getDescription()
	{
		return "Reload content from file system and recompare.";
	}
}
