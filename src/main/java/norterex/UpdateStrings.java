/*
 * Fixed English texts for the update check's menu, dialog and checkbox; getLabel and getMenuName
 * both end up returning getName's text.
 */
package norterex;

import java.text.DateFormat;
import java.util.Date;

public class UpdateStrings
{
	public static String getName()
	{
		return "Check for New Version";
	}

	public static String getLabel()
	{
		return getMenuName();
	}

	public static String getMenuName()
	{
		return getName();
	}

	public static String getDescription()
	{
		return "Check www.vendor.example for new program version.";
	}

	public static String getAutoCheckLabel()
	{
		return "Automatically check for new program version";
	}

	public static String getDialogTitle()
	{
		return "Check for New Version";
	}

	public static String getLastCheckText( Date lastCheck, DateFormat timeFormat )
	{
		// The caller's DateFormat formats the date, so its style and time zone come from that
		// object.
		return "The last check was performed on " + timeFormat.format( lastCheck ) + ".";
	}
}
