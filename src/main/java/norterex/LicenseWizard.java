package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The wizard of a start whose setup is done: it asks for the licence choice only.
 */
public final class LicenseWizard extends AbstractWizard {

	private final StartupCondition condition;

	public LicenseWizard(@NotNull BaseLicenseType licenseSource, @NotNull Settings paths, @NotNull Preferences2 preferences,
	                     @NotNull StartupCondition condition, @NotNull ProductInfo productInfo, @NotNull DialogOwner owner) {
		super(licenseSource, paths, preferences, productInfo, owner);
		this.condition = condition;
		setTitle(productInfo.getProductName() + " License");
	}

	@Override
	protected void initContent() {
		addLicensePage();
	}
}
