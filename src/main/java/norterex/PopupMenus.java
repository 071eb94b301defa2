/*
 * Static popup-menu helpers: adding action items, showing a menu under a component, and deciding
 * whether a mouse or key event should open a popup. Mouse decisions depend on the platform: on
 * Mac, event ID 501 counts and a left click needs modifier bit 2; elsewhere, event ID 502 and the
 * right button count.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class PopupMenus {


    private static final Logger2 log = LoggerFactory.getLogger("q.ui.menu");


    public static void add(JPopupMenu menu, Action3 action) {
        menu.add(ButtonFactory.createMenuItem(action));
    }

    public static void showBelow(JComponent component, JPopupMenu menu) {
        if(component == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if(menu == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        Container c = component.getParent();
        // Bottom-left corner of the component; for example, a 20-high component at y 30 in its
        // parent maps to y 50 there.
        Point p = new Point(0, component.getSize().height);
        p = SwingUtilities.convertPoint(component, p, c);
        // Climbs to the first showing ancestor, converting the point at each step; when no
        // ancestor is showing, the menu is not shown.
        while (!c.isShowing()) {
            Container parent = c;
            c = c.getParent();
            if (c == null) {
                return;
            }
            p = SwingUtilities.convertPoint(parent, p, c);
        }
        menu.show(c, p.x, p.y);
    }

    public static boolean isPopupTrigger(JComponent component, MouseEvent evt) {
        return PopupMenus.isPopupTrigger(component, evt, true);
    }

    public static boolean isPopupTrigger(JComponent component, MouseEvent evt, boolean pressed) {
        if (!component.isEnabled()) {
            return false;
        }
        if (!PopupMenus.isPopupEvent(evt, pressed)) {
            return false;
        }
        // Also requires the event point to lie inside the component's own bounds, so a release
        // outside the component does not count.
        Rectangle bounds = new Rectangle(component.getSize());
        return bounds.contains(evt.getPoint());
    }

    public static boolean isMenuKey(JComponent component, KeyEvent evt) {
        if (!component.isEnabled()) {
            return false;
        }
        return evt.getKeyCode() == 525;
    }

    public static MouseEvent createMouseEvent(Component component, MouseEvent evt, int type) {
        // Copies the time and position from evt, with fixed modifiers 16, one click and
        // popupTrigger false.
        return new MouseEvent(component, type, evt.getWhen(), 16, evt.getX(), evt.getY(), 1, false);
    }

    private PopupMenus() {
    }

    private static boolean isPopupEvent(MouseEvent evt, boolean pressed) {
        int evtType = evt.getID();
        if (log.isDebugEnabled()) {
            log.debug(evt.paramString());
        }
        if (Platform.isMac()) {
            // The pressed flag restricts the check to one event ID per platform; when it is false,
            // any mouse event ID can qualify.
            if (pressed && evtType != 501) {
                return false;
            }
            if (SwingUtilities.isLeftMouseButton(evt)) {
                return PopupMenus.hasModifiers(evt, 2);
            }
            return SwingUtilities.isRightMouseButton(evt);
        }
        if (pressed && evtType != 502) {
            return false;
        }
        return SwingUtilities.isRightMouseButton(evt);
    }

    private static boolean hasModifiers(MouseEvent evt, int modifiers) {
        return (evt.getModifiers() & modifiers) == modifiers;
    }
}
