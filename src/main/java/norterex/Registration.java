package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The registration of a licence: the texts of the register dialog, its purchase links, its panel,
 * and what registering a chosen licence file does.
 */
public interface Registration {

	@NotNull
	String getName();

	String getTitle();

	String getDescription();

	String getInstructions();

	PurchaseLinkSource getUrls();

	/** Adds the panel for choosing the licence file. */
	void addRegistrationPanel(DialogOwner dialogOwner, PanelList panelList);

	/** The licence file was accepted: asks to restart the program. */
	void register(String licenseFile, DialogOwner dialogOwner);
}
