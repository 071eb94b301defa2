/*
 * TrayMenu that SystemTrayFactory builds on Mac around a delegate object and its class; each of
 * its three methods ignores its argument.
 */
package norterex;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class ReflectiveTrayMenu implements TrayMenu {
  final Class<?> targetClass;
  final Object target;

  ReflectiveTrayMenu(Class<?> targetClass, Object target) {
    this.targetClass = targetClass;
    this.target = target;
  }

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
