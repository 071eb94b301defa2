/*
 * Cleans up when the watched component leaves its ancestor hierarchy by removing the owner's
 * sorter and table from the owner's store; additions and moves do nothing.
 */
package norterex;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorRemovalListener2 implements AncestorListener {

    final ListTable owner;

    AncestorRemovalListener2(ListTable owner) {
        this.owner = owner;
    }

    public void ancestorAdded(AncestorEvent event) {}

    public void ancestorRemoved(AncestorEvent event) {
        owner.store.remove(owner.sorter);
        owner.store.remove(owner.table);
    }

    public void ancestorMoved(AncestorEvent event) {}
}
