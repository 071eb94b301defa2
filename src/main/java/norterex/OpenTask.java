/*
 * Shows the started log window on the UI thread, then hides the splash screen.
 */
package norterex;

class OpenTask implements Runnable {
  final LogView task;
  final ProjectOpener2 owner;

  OpenTask(ProjectOpener2 opener, LogView view) {
    owner = opener;
    task = view;
  }

  public void run() {task.showFrame();
    SplashScreen.hide();}
}
