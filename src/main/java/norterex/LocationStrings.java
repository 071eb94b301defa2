/*
 * Holds the fixed label text for a location field.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class LocationStrings
{
	@NotNull
	public static String getLocationLabel()
	{
		return "Location";
	}
}
