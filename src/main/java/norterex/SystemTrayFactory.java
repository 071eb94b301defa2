/*
 * Chooses the TrayMenu for the platform: a reflective dock wrapper on Mac, an AWT tray menu
 * elsewhere, or a do-nothing menu when the tray is unavailable, disabled or cannot be built.
 * Support is probed by reflection once, when the class is initialized, and cached in
 * trayAvailable. On Mac the WindowManager is told not to exit when empty before any menu is built;
 * elsewhere this happens only once an AWT menu exists.
 */
package norterex;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

public final class SystemTrayFactory {
  private static final Logger2 log = LoggerFactory.getLogger("sc.systemtray.factory");
  private static final TrayMenu noOpMenu = new NoOpTrayMenu();

  private static final boolean trayAvailable = detectSupport();

  public static boolean isAvailable() {
    return trayAvailable;
  }

  @NotNull
  public static TrayMenu create(boolean enabled, WindowManager windowManager, Set primaryItems, Set secondaryItems, Object delegate, JPopupMenu popupMenu) {
    // Returning the shared no-op menu instead of null lets callers use the result without checks.
    if (!trayAvailable || !enabled)
      return noOpMenu;

    if (Platform.isMac()) {
      windowManager.setExitWhenEmpty(false);

      // createReflective never returns null, so on Mac the result is either the wrapper for a
      // non-null delegate or the no-op menu.
      TrayMenu trayMenu = createReflective(delegate, popupMenu);
      if (trayMenu != null)
        return trayMenu;
    }
    else {
      TrayMenu trayMenu = AwtTrayMenu.create(primaryItems, secondaryItems, popupMenu);
      if (trayMenu != null) {
        // the application must keep running while it sits in the tray
        windowManager.setExitWhenEmpty(false);

        return trayMenu;
      }
    }

    return noOpMenu;
  }

  static PopupMenu toAwtPopupMenu(JPopupMenu popupMenu) {
    PopupMenu awtPopup = new PopupMenu(popupMenu.getName());
    awtPopup.setFont(popupMenu.getFont());

    // Only JMenuItem children and separators are converted, and any other child is skipped; each
    // item carries over its text and action listeners only.
    for (int i = 0; i < popupMenu.getComponentCount(); i++) {
      Component component = popupMenu.getComponent(i);
      if (component instanceof JMenuItem) {
        MenuItem item = toAwtMenuItem((JMenuItem) component);
        awtPopup.add(item);
      }
      else if (component instanceof JPopupMenu.Separator) {
        awtPopup.addSeparator();
      }
    }
    return awtPopup;
  }

  @NotNull
  private static TrayMenu createReflective(Object delegate, JPopupMenu popupMenu) {
    TrayMenu trayMenu = noOpMenu;
    if (delegate != null) {
      Class<?> clazz = delegate.getClass();
      trayMenu = new ReflectiveTrayMenu(clazz, delegate);
    }
    return trayMenu;
  }

  private static MenuItem toAwtMenuItem(JMenuItem jMenuItem) {
    MenuItem awtMenuItem = new MenuItem(jMenuItem.getText());

    for (ActionListener listener : jMenuItem.getActionListeners()) {
      awtMenuItem.addActionListener(listener);
    }
    return awtMenuItem;
  }

  // Looks up the tray (or on Mac the dock) API by reflection.
  private static boolean detectSupport() {
    try {
      if (Platform.isMac()) {
        if (!DesktopSupport.isAvailable())
          return false;

        Class<?> applicationClass = Class.forName("com.apple.eawt.Application");
        // On Mac, support only requires that the two dock methods exist; they are looked up here
        // but not called.
        applicationClass.getMethod("setDockMenu", new Class<?>[]{PopupMenu.class});
        applicationClass.getMethod("setDockIconBadge", new Class<?>[]{String.class});
        return true;
      }
      else {
        if (!DesktopSupport.isAvailable())
          return false;

        Class<?> systemTrayClass = Class.forName("java.awt.SystemTray");
        Method isSupported = systemTrayClass.getMethod("isSupported", new Class<?>[0]);
        if (isSupported == null)
          return false;

        // isSupported is static, so it is invoked with a null target, and its boxed Boolean result
        // becomes the answer.
        Object result = isSupported.invoke(null);
        return ((Boolean) result).booleanValue();
      }
    }
    catch (ClassNotFoundException e) {
      log.error(e.getMessage(), e);
    }
    catch (NoSuchMethodException e) {
      log.error(e.getMessage(), e);
    }
    catch (InvocationTargetException e) {
      log.error(e.getMessage(), e);
    }
    catch (IllegalAccessException e) {
      log.error(e.getMessage(), e);
    }
    // Every reflection failure caught above is logged and treated as no tray support.
    return false;
  }
}
