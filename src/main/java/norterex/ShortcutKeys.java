package norterex;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

/**
 * Modifier masks of keyboard shortcuts.
 */
final class ShortcutKeys {
	/**
	 * The platform's menu shortcut modifier: Command on macOS, Control elsewhere (also without a
	 * display).
	 */
	static final int DEFAULT = GraphicsEnvironment.isHeadless() ? InputEvent.CTRL_MASK : Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

	private ShortcutKeys() {
	}
}
