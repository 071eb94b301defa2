/*
 * Supplies a popup menu from a single method.
 */
package norterex;

import javax.swing.JPopupMenu;

public interface PopupMenuProvider3 {

    JPopupMenu getPopupMenu2();
}
