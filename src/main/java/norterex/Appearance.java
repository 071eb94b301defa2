package norterex;

/**
 * Whether the program draws its own colored decorations; the system property
 * norterex.appearance.plain=true turns them off.
 */
final class Appearance {
	private Appearance() {
	}

	static boolean isEnabled() {
		return !Boolean.getBoolean("norterex.appearance.plain");
	}
}
