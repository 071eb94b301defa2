package norterex;

/**
 * The shortcut modifier mask of menu accelerators (Command on macOS, Ctrl elsewhere).
 */
public final class Modifiers {

	public static final int SHORTCUT = KeyModifiers.BASE;

	private Modifiers() {
	}
}
