package norterex;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * The key strokes bound to actions.
 */
public interface KeyBindings {

	/** The text of the key stroke bound to the action, for example "Ctrl+Q"; empty when none. */
	String getShortcut(ActionKey key);

	/** Binds the key stroke to the action, which shows it in menus. */
	static void bind(Action action, KeyStroke keyStroke) {
		action.putValue(Action.ACCELERATOR_KEY, keyStroke);
	}
}
