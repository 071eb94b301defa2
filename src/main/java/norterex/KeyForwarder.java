package norterex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards pressed and typed keys of the searched component to its {@link #owner}.
 */
class KeyForwarder extends KeyAdapter {
	final TypeAheadPopup owner;

	KeyForwarder(TypeAheadPopup owner) {
		this.owner = owner;
	}

	/**
	 * Both pressed and typed events are needed. Pressed events carry paste and navigation keys;
	 * typed events carry the characters.
	 */
	@Override
	public void keyPressed(KeyEvent ev) {
		owner.handleKeyEvent(ev);
	}

	@Override
	public void keyTyped(KeyEvent ev) {
		owner.handleKeyEvent(ev);
	}
}
