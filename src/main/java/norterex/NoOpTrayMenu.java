/*
 * TrayMenu that ignores every call; SystemTrayFactory returns it whenever no tray or dock menu is
 * created.
 */
package norterex;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class NoOpTrayMenu implements TrayMenu {
  @Override
  public void setTooltip(String text) {
  }

  @Override
  public void setPopupMenu(JPopupMenu popupMenu) {
  }

  @Override
  public void addListener(ActionListener listener) {
  }
}
