package norterex;

/**
 * Whether all controls take the keyboard focus (full keyboard access); when false, as with
 * macOS's default keyboard access, combo boxes take no focus of their own. Set with the system
 * property norterex.restrictedFocus.
 */
public final class FocusPolicy {

	private FocusPolicy() {
	}

	public static boolean isRestrictedFocus() {
		return Settings2.getBoolean("norterex.restrictedFocus", true);
	}
}
