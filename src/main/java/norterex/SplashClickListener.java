/*
 * Any mouse click on the splash label queues hiding of the splash window through
 * SplashScreen.hide.
 */
package norterex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplashClickListener extends MouseAdapter {

  final ShowSplashTask task;

  SplashClickListener(ShowSplashTask task) {
    this.task = task;
  }

  public void mouseClicked(MouseEvent e) {
    SplashScreen.hide();
  }

}
