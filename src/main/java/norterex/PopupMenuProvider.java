/*
 * Builds the tray menu when the launcher's createMenu calls it on the EDT. The exit action builder
 * produces a Swing menu whose popup becomes the tray menu's popup. The tray factory also gets the
 * nest-in-tray UI setting and the macOS menu item. The result gets a tooltip and a
 * MenuActionListener.
 */
package norterex;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

class PopupMenuProvider implements Supplier
{
  final AppContext context;
  final WindowManager session;
  final Object menuItem;
  final CommandLineLauncher owner;

  PopupMenuProvider(CommandLineLauncher launcher, AppContext appContext, WindowManager windowManager, Object macMenuItem)
  {
    owner = launcher;
    context = appContext;
    session = windowManager;
    menuItem = macMenuItem;
  }

  @Override
  public TrayMenu get()
  {
    final TrayMenuBuilder exitAction = context.getExitAction();
    final ActionMenu popupMenuNode = exitAction.createMenu();
    final JMenu menuBuildResult = exitAction.buildMenu(popupMenuNode);
    final JPopupMenu popupMenu = menuBuildResult.getPopupMenu();
    Diagnostics.log("server mode?");
    TrayMenu menu = SystemTrayFactory.create(context.getEnvironment().getSettingsDoc().getUiSettings().isNestInTrayForRegularStartup(), session, IconRegistry.getIconSet(), null, menuItem, popupMenu);
    menu.setTooltip("NorteRex");
    menu.addListener(new MenuActionListener(this));

    return menu;
  }
}
