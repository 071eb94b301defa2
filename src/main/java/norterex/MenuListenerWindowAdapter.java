/*
 * Ties a menu-selection listener to a window's lifetime: it is added to the shared manager when
 * the window opens and removed when it closes, so closed windows stop receiving selection changes.
 */
package norterex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeListener;

final class MenuListenerWindowAdapter extends WindowAdapter {
    final MenuSelectionManager manager;
    final ChangeListener listener;

    MenuListenerWindowAdapter(MenuSelectionManager manager, ChangeListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void windowOpened(WindowEvent evt) {
        manager.addChangeListener(listener);
    }

    public void windowClosed(WindowEvent evt) {
        manager.removeChangeListener(listener);
    }
}
