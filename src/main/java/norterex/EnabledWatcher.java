/*
 * Listens to the enabled property of the owner's component and closes the search popup once the
 * component is disabled; enabling has no effect.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EnabledWatcher implements PropertyChangeListener {
	final TypeAheadPopup owner;

	EnabledWatcher(TypeAheadPopup owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (!owner.component.isEnabled()) {
			owner.dismissPopup();
		}
	}
}
