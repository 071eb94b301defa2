package norterex;

/**
 * Features of the running Java version.
 */
public final class JavaVersion {

	private JavaVersion() {
	}

	/** Dialog modality types (document, application modal) exist from Java 6 on. */
	public static boolean isModalitySupported() {
		return LauncherBase.compareVersions(System.getProperty("java.specification.version", "0"), "1.6") >= 0;
	}
}
