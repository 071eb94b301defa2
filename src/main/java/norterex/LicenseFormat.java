package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The licence in one word or two, for the log.
 */
public final class LicenseFormat {

	private LicenseFormat() {
	}

	/** The licence type of a licence; without one the choice of the setup wizard, or "none". */
	@NotNull
	public static String describe(@NotNull ListSettings listSettings, @NotNull LicenseInfo licenseInfo) {
		if (licenseInfo.hasAnyDate()) {
			return licenseInfo.getLicenseType();
		}
		final String kind = listSettings.getKind();
		return kind != null ? kind : "none";
	}
}
