package norterex;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The directories of the program: the settings (home) directory, an earlier settings directory
 * the home was moved from, the installation and the root of the settings of all versions.
 */
public final class Settings {

	/**
	 * The default directories: the home is the edition's folder below the version root (for
	 * example ~/.norterex/2.1), unless the system property appId + ".home" names another.
	 */
	@NotNull
	public static Settings create(@NotNull String appId, @NotNull String productName, @NotNull String edition) {
		final File versionRoot = defaultVersionRoot(appId, productName);
		final String home = System.getProperty(appId + ".home");
		final File primary = home != null && home.length() > 0 ? new File(home).getAbsoluteFile() : new File(versionRoot, edition);
		return new Settings(productName, appId, primary, null, versionRoot);
	}

	@NotNull
	public static Settings create(@NotNull String name, @NotNull String id, @NotNull File primary, @Nullable File secondary) {
		return new Settings(name, id, primary, secondary, defaultVersionRoot(id, name));
	}

	private static File defaultVersionRoot(String appId, String productName) {
		final File userHome = new File(System.getProperty("user.home"));
		if (Platform.isMac()) {
			return new File(userHome, "Library/Preferences/" + productName);
		}
		if (Platform.isWindows()) {
			final String appData = System.getenv("APPDATA");
			return new File(appData != null ? new File(appData) : userHome, productName);
		}
		return new File(userHome, "." + appId);
	}

	private final String name;
	private final String id;
	private final File primary;
	private final File secondary;
	private final File versionRoot;

	private Settings(String name, String id, File primary, File secondary, File versionRoot) {
		this.name = name;
		this.id = id;
		this.primary = primary;
		this.secondary = secondary;
		this.versionRoot = versionRoot;
	}

	/** The product name, for example "NorteRex". */
	public String getName() {
		return name;
	}

	/** The program id, for example "norterex". */
	public String getId() {
		return id;
	}

	@NotNull
	public File getPrimaryDirectory() {
		return primary;
	}

	/** The settings directory used before the home was moved, or null. */
	@Nullable
	public File getSecondaryDirectory() {
		return secondary;
	}

	@NotNull
	public File getHomeDirectory() {
		return primary;
	}

	@NotNull
	public File getBaseDir() {
		return primary;
	}

	@NotNull
	public File getSettingsDirectory() {
		return primary;
	}

	/** Where caches and other data of the program are kept: the home directory. */
	@NotNull
	public File getDataRoot() {
		return primary;
	}

	/** The folder that holds the settings folders of all versions. */
	@NotNull
	public File getVersionRoot() {
		return versionRoot;
	}

	/**
	 * The installation: the system property id + ".install", else the folder of the program's jar
	 * (or class folder).
	 */
	@NotNull
	public File getInstallDirectory() {
		final String install = System.getProperty(id + ".install");
		if (install != null && install.length() > 0) {
			return new File(install).getAbsoluteFile();
		}
		final File location = getCodeLocation();
		if (location == null) {
			return new File(System.getProperty("user.dir")).getAbsoluteFile();
		}
		return location.isFile() ? location.getParentFile() : location;
	}

	@NotNull
	public File getInstallDir() {
		return getInstallDirectory();
	}

	/** Files placed in the installation, such as a licence for all users, are imported from here. */
	@NotNull
	public File getImportDirectory() {
		return getInstallDirectory();
	}

	/** The jar the program runs from, or null when it runs from class folders. */
	@Nullable
	public static File getLauncherFile() {
		final File location = getCodeLocation();
		return location != null && location.isFile() ? location : null;
	}

	@Nullable
	private static File getCodeLocation() {
		final CodeSource source = Settings.class.getProtectionDomain().getCodeSource();
		if (source == null || source.getLocation() == null) {
			return null;
		}
		try {
			return new File(source.getLocation().toURI()).getAbsoluteFile();
		} catch (URISyntaxException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Replaces every occurrence of the text, not a pattern. */
	public static String replaceAll(String text, String target, String replacement) {
		return text.replace(target, replacement);
	}

	public static boolean contains(String text, String part) {
		return text != null && text.indexOf(part) >= 0;
	}

	public static boolean containsChar(String text, char c) {
		return Settings2.containsChar(text, c);
	}

	/** The system property as a number, or the default when it is missing or no number. */
	public static int getInt(String key, Integer defaultValue) {
		return Integer.getInteger(key, defaultValue).intValue();
	}
}
