/*
 * Asks the window manager to exit whenever the tray menu fires an action; PopupMenuProvider
 * attaches one to each menu it builds.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener implements ActionListener
{
  final PopupMenuProvider owner;

  MenuActionListener(PopupMenuProvider provider)
  {
    owner = provider;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent)
  {
    owner.context.getRepositories().getWindowManager().shouldExit();
  }
}
