/*
 * Fixed label and description texts for two compare options, one ignoring whitespace changes and
 * one ignoring upper and lower case changes; each getter returns a constant string.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the compare options that ignore whitespace or case.
 */
final class IgnoreStrings
{
	@NotNull
	public static String getWhitespaceLabel()
	{
		return "Ignore Whitespace";
	}

	@NotNull
	public static String getWhitespaceDescription()
	{
		return "Ignore changes in whitespace when comparing.";
	}

	@NotNull
	public static String getCaseLabel()
	{
		return "Ignore Case Change";
	}

	@NotNull
	public static String getCaseDescription()
	{
		return "Ignore changes in upper and lower case when comparing.";
	}
}
