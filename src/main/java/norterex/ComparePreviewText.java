package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the changes preview.
 */
final class ComparePreviewText
{
	@NotNull
	public static String getSettingsLabel()
	{
		return DialogStrings.withEllipsis("Preview Settings");
	}
}
