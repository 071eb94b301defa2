package norterex;

/**
 * Whether keyboard focus is restricted to text fields and lists (as with macOS's default keyboard
 * access), so that buttons and combo boxes take no focus of their own. Set with the system
 * property norterex.restrictedFocus.
 */
public final class FocusPolicy {

	private FocusPolicy() {
	}

	public static boolean isRestrictedFocus() {
		return Settings2.getBoolean("norterex.restrictedFocus", false);
	}
}
