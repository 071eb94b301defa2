/*
 * Closes the owner's search popup whenever the searched component loses focus.
 */
package norterex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostWatcher extends FocusAdapter {
	final TypeAheadPopup owner;

	FocusLostWatcher(TypeAheadPopup owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent event) {
		owner.dismissPopup();
	}
}
