/*
 * Runs on the EDT while scheduleStartup waits for it. The license wizard is chosen when the
 * startup condition is blocked or the list settings report compatibility with the product;
 * otherwise the setup wizard runs. A false result from the wizard ends the process with status 1.
 */
package norterex;

class StartupTask implements Runnable
{
  final StartupCondition listener;
  final Preferences2 app;
  final BaseLicenseType settings;
  final Settings directories;
  final HostingProviders messages;
  final Attributes auth;
  final CommandLineLauncher owner;

  StartupTask(CommandLineLauncher launcher, final StartupCondition condition, final Preferences2 preferences, final BaseLicenseType licenseSource, final Settings paths, HostingProviders hostingProviders, final Attributes attributes)
  {
    owner = launcher;
    listener = condition;
    app = preferences;
    settings = licenseSource;
    directories = paths;
    messages = hostingProviders;
    auth = attributes;
  }

  @Override
  public void run()
  {
    DialogOwner window = WindowRegistry.instance.getDefaultHost();
    final ProductInfo productInfo = ProductInfo.getInstance();
    boolean startRequired = listener.isBlocked() || app.getListSettings().isCompatible(productInfo);
    AbstractWizard wizard = startRequired ? new LicenseWizard(settings, directories, app, listener, productInfo, window) : new SetupWizard(settings, directories, app, messages, listener, auth, productInfo, window);

    boolean ok = wizard.run();
    if (!ok)
    {
      System.exit(1);
    }
  }
}
