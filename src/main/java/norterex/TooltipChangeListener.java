/*
 * Publishes menu help text: on each menu-selection change, it stores under key in target the
 * ShortDescription client property of the last selected element. It stores null instead when the
 * path has fewer than two elements, when the path is not rooted in the owner frame's menu bar or
 * in a popup invoked inside that frame, or when it does not end in a JMenuItem. Menus of other
 * windows therefore clear the value rather than leave it stale.
 */
package norterex;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TooltipChangeListener implements ChangeListener {
    final MenuSelectionManager manager;
    final KeyedValueView target;
    final Comparable key;
    final ManagedFrame owner;

    TooltipChangeListener(MenuSelectionManager manager, KeyedValueView target, Comparable key, ManagedFrame owner) {
        this.manager = manager;
        this.target = target;
        this.key = key;
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent evt) {
        final MenuElement[] path = manager.getSelectedPath();
        final String description = getShortDescription(path);
        target.put(key, description);
    }

    private String getShortDescription(MenuElement[] path) {
        // Null is stored too, clearing the previous text when the menu closes and the path becomes
        // empty, or when only its root is selected.
        if (path == null || path.length < 2) return null;
        if (!isFromOwner(path)) return null;
        if (!(path[path.length - 1] instanceof JMenuItem)) return null;
        return (String) ((JMenuItem) path[path.length - 1]).getClientProperty("ShortDescription");
    }

    private boolean isFromOwner(MenuElement[] path) {
        final MenuElement pathRoot = path[0];
        if (pathRoot == owner.getFrameMenuBar()) return true;
        if (pathRoot instanceof JPopupMenu) {
            final Component invoker = ((JPopupMenu) pathRoot).getInvoker();
            if (invoker == null) return false;
            return SwingUtilities.getWindowAncestor(invoker) == owner.getFrame();
        }

        return false;
    }
}
