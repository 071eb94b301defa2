/*
 * Registered with the window registry during startup; on its first callback it unregisters itself
 * and hides the splash screen.
 */
package norterex;

class ShutdownListener implements ActionCallback
{
  final CommandLineLauncher owner;

  ShutdownListener(CommandLineLauncher launcher)
  {
    owner = launcher;
  }

  public void execute()
  {
    WindowRegistry.instance.removeListener(this);

    SplashScreen.hide();
  }
}
