/*
 * Supplies the texts and purchase links for the license registration dialog and adds its
 * RegistrationPanel to the dialog's panel list. register itself doesn't store the license. It
 * shows an OptionCheckBoxDialog built from the license file argument, the restart message, the
 * exit shortcut hint and the two exit labels. When that dialog is confirmed, it closes all windows
 * through the WindowManager.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class LicenseRegistration implements Registration
{
	private final PurchaseLinkSource urls;
	private final KeyBindings keyBindings;
	private final WindowManager windowManager;

	public LicenseRegistration(final KeyBindings keyBindings, final PurchaseLinkSource urls, final WindowManager windowManager)
	{
		this.urls = urls;
		this.keyBindings = keyBindings;
		this.windowManager = windowManager;
	}

	@NotNull
	public String getName()
	{
		return "NorteRex";
	}

	public String getTitle()
	{
		return "Register NorteRex";
	}

	public String getDescription()
	{
		return "To use NorteRex for commercial usage after the evaluation period, you have to purchase a NorteRex license.";
	}

	public String getInstructions()
	{
		return "After purchase you have received an e-mail with an attached license file. Save the license file on your disk and select it below.";
	}

	public PurchaseLinkSource getUrls()
	{
		return urls;
	}

	public void addRegistrationPanel(DialogOwner dialogOwner, final PanelList panelList)
	{
		panelList.add(new RegistrationPanel(dialogOwner));
	}

	public void register(final String licenseFile, DialogOwner dialogOwner)
	{
		final OptionCheckBoxDialog dialog = new OptionCheckBoxDialog(
			MessageDialogPage.QUESTION,
			licenseFile,
			PurchaseStrings.getRestartMessage(),
			PurchaseStrings.getDeferralMessage(keyBindings),
			PurchaseStrings.getExitNowLabel(),
			PurchaseStrings.getExitLaterLabel(),
			true,
			null,
			dialogOwner);

		// A confirmed dialog closes every window; otherwise the method returns with nothing
		// changed.
		if (dialog.isConfirmed())
			windowManager.closeAll();
	}
}
