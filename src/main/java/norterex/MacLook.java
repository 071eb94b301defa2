package norterex;

/**
 * Whether windows get the look of macOS (the Aqua look and feel on a Mac).
 */
public final class MacLook {

	private MacLook() {
	}

	public static boolean isEnabled() {
		return Platform.isMac() && Platform.isAquaLookAndFeel();
	}
}
