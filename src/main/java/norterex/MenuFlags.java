package norterex;

/**
 * The base modifier mask of menu accelerators (Command on macOS, Ctrl elsewhere).
 */
public final class MenuFlags {

	public static final int BASE_FLAGS = KeyModifiers.BASE;

	private MenuFlags() {
	}

	public static int getBaseFlags() {
		return BASE_FLAGS;
	}
}
