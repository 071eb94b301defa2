/*
 * Hides and disposes the shared splash window and clears the static reference, so a later show
 * builds a new one.
 */
package norterex;

final class HideSplashTask implements Runnable {

  public void run() {
    if (SplashScreen.splashWindow == null) {
      // already hidden
      return;
    }

    SplashScreen.splashWindow.setVisible(false);
    SplashScreen.splashWindow.dispose();
    SplashScreen.splashWindow = null;
  }

}
