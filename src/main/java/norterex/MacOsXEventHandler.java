/*
 * Answers macOS application events for the launcher. About opens the system info dialog, and
 * Preferences runs an action built once in the constructor. Quit is allowed only when the window
 * manager reports it can exit. Re-open returns false while any window is open and otherwise
 * returns what the window manager's reopen returns.
 */
package norterex;

import com.miratra.sc.application.macosx.ScMacOsXApplicationEventHandler;

class MacOsXEventHandler implements ScMacOsXApplicationEventHandler
{
  private final DialogOwner logger;
  private final Action3 preferencesHandler;
  final AppContext context;
  final CommandLineLauncher owner;

  MacOsXEventHandler(CommandLineLauncher launcher, AppContext appContext)
  {
    owner = launcher;
    context = appContext;
    logger = WindowRegistry.instance.getDefaultHost();
    preferencesHandler = new PreferencesAction(context.createContextAdapter(), logger);
  }

  @Override
  public void handleAbout()
  {
    context.createSystemInfo().open(logger);
  }

  @Override
  public void handlePreferences()
  {
    preferencesHandler.execute();
  }

  @Override
  public boolean handleQuit()
  {
    return context.getRepositories().getWindowManager().canExit();
  }

  @Override
  public boolean handleReOpen()
  {
    if (WindowRegistry.instance.hasOpenWindows()) return false;

    return context.getWindowManager().reopenIfOpened();
  }
}
