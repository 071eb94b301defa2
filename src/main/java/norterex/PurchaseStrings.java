/*
 * Supplies fixed exit texts and the purchase page URLs for the licensing dialogs. Each URL builder
 * appends the caller's tracking part unchanged, and the update URL puts the license value first as
 * licenseFile.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class PurchaseStrings
{
	@NotNull
	public static String getExitNowLabel()
	{
		return "Exit Now";
	}

	@NotNull
	public static String getExitLaterLabel()
	{
		return "Exit Later";
	}

	@NotNull
	public static String getPurchaseUrl(final String trackingPart)
	{
		return "http://www.vendor.example/norterex/purchase.html?" + trackingPart;
	}

	@NotNull
	public static String getEnterprisePurchaseUrl(final String trackingPart)
	{
		return "http://www.vendor.example/norterex/purchase-enterprise.html?" + trackingPart;
	}

	@NotNull
	public static String getUpdateUrl(final String encodedKey, final String trackingPart)
	{
		// encodedKey is inserted as given, so the caller must URL-encode it, as PurchaseLink does.
		return "http://www.vendor.example/norterex/purchase-update.html?licenseFile=" + encodedKey + '&' + trackingPart;
	}

	@NotNull
	public static String getRestartMessage()
	{
		return "NorteRex has to be restarted for the license changes to take effect.";
	}

	@NotNull
	public static String getDeferralMessage(final KeyBindings keyBindings)
	{
		final StringBuilder result = new StringBuilder();
		result.append("You can do that now or later");
		// On macOS the shortcut is left out, giving "You can do that now or later."; elsewhere the
		// key binding for the exit action is named.
		if (!Platform.isMac())
		{
			result.append(" by using ");
			result.append(keyBindings.getShortcut(ActionKeys.exitAction));
		}
		result.append(".");
		return result.toString();
	}
}
