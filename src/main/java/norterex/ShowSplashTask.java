/*
 * Creates the splash window, fills it with the centred splash icon, sizes and centres it on
 * screen, shows it, and lets a click on the icon hide it; SplashScreen.show queues it through
 * EdtRunner.runLater.
 */
package norterex;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JWindow;

final class ShowSplashTask implements Runnable {

  public void run() {
    SplashScreen.splashWindow = new JWindow();
    JComponent splashLabel = SplashScreen.createSplashLabel(IconRegistry.getSplashIcon(),
                                                            SplashScreen.splashWindow.getContentPane());
    SplashScreen.splashWindow.pack();
    DialogLayout.centerOnScreen((Component) SplashScreen.splashWindow);

    SplashScreen.splashWindow.setVisible(true);

    splashLabel.addMouseListener(new SplashClickListener(this));
  }

}
