package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The outcome of reading the licence: the licence information, and whether it licenses the program.
 * When the start has one, it replaces the evaluation reminders by a note on the licence.
 */
public final class LicenseResult implements StartupCallback {

	private final LicenseInfo info;
	private final boolean licensed;

	public LicenseResult(@NotNull LicenseInfo info, boolean licensed) {
		this.info = info;
		this.licensed = licensed;
	}

	@NotNull
	public LicenseInfo getInfo() {
		return info;
	}

	public boolean isLicensed() {
		return licensed;
	}

	public void onStartup(StartupContext context) {
		LoggerFactory.getLogger("norterex.license").info("Licensed to " + info.getName() + (licensed ? "" : " (not valid)"));
	}
}
