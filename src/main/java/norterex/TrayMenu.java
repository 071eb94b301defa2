/*
 * Tray or dock menu contract: set the tooltip, set the popup menu, add action listeners.
 */
package norterex;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

public interface TrayMenu {

  public void setTooltip(String text);

  public void setPopupMenu(JPopupMenu popupMenu);

  public void addListener(ActionListener listener);
}
