/*
 * Rebuilds the commit selection when the graph list's selection settles, and then notifies its
 * listeners.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ValueChangeListener implements ListSelectionListener {
    final CommitSelection owner;

    ValueChangeListener(final CommitSelection owner) {
        this.owner = owner;
    }

    public void valueChanged(final ListSelectionEvent e) {
        // Intermediate events during a drag or key repeat are ignored, so only the final selection
        // triggers a rebuild.
        if (e.getValueIsAdjusting()) {
            return;
        }
        this.owner.rebuild();
        this.owner.notifyChanged();
    }
}
