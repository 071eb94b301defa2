/*
 * Supplies the fixed English title, message and download hint shown when a beta build has expired.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ExpiredMessages
{
	@NotNull
	public static String getExpiredTitle()
	{
		return "Beta Version Expired";
	}

	@NotNull
	public static String getExpiredMessage()
	{
		return "This beta version expired.";
	}

	@NotNull
	public static String getExpiredHint()
	{
		return "Please download a new one or a release version from www.vendor.example/norterex/.";
	}
}
