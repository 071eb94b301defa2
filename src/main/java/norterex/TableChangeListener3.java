/*
 * Re-runs the owner's current search on every table model change, keeping the typed text.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener3 implements TableModelListener {
	final TableSearch owner;

	TableChangeListener3(TableSearch owner) {
		this.owner = owner;
	}

	public void tableChanged(TableModelEvent event) {
		owner.updatePopup();
	}
}
