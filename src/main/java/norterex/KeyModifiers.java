package norterex;

import java.awt.event.InputEvent;

/**
 * Modifier masks (the InputEvent *_MASK values) for menu shortcuts: the shortcut key is Command
 * on macOS and Ctrl elsewhere.
 */
public final class KeyModifiers {

	public static final int BASE = shortcutMask();
	public static final int CTRL = BASE;
	public static final int MENU_MASK = BASE;
	public static final int SHORTCUT_MASK = BASE;

	private KeyModifiers() {
	}

	public static int shortcutMask() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac") ? InputEvent.META_MASK : InputEvent.CTRL_MASK;
	}
}
