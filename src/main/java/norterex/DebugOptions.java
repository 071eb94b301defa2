package norterex;

/**
 * Switches for developer output, read once from system properties.
 */
final class DebugOptions {
	/**
	 * True when the system property norterex.debug is "true": tables then show internal details.
	 */
	static final boolean enabled = Boolean.getBoolean("norterex.debug");

	private DebugOptions() {
	}
}
