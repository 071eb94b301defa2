/*
 * Owns the application's settings files in one base directory: general settings, accelerators, the
 * project tree, UI settings, the password store, credentials and hosting providers. The
 * constructor loads each from a fixed file name, passing the caller's missingFiles set to every
 * loader, and registers hosting providers before their file is read. Two save paths exist:
 * saveFiles notifies listeners and then writes only three files, while saveAll writes every file
 * and finally the password store. Variable sets for the home, install and settings directories
 * feed the descriptors used both to load and to save.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public final class SettingsStore implements ListenerRegistry {

  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.settings");

  /**
   * Same path as getSettingsFile, but static, so it can be computed from a Settings object without
   * a store instance.
   */
  public static File settingsFileIn(Settings settings) {
    File $result = new File(settings.getBaseDir(), "settings.xml");
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  /**
   * Listeners notified by saveFiles before it writes; the list keeps registration order.
   */
  private final Collection listeners = new LinkedList();
  private final File baseDir;
  private final Preferences2 settingsDoc;
  private final Accelerators accelerators;
  private final Preferences projects;
  private final UiSettings uiSettings;
  private final PasswordStoreWrapper passwords;
  private final CredentialStore credentials;
  private final HostingProviders hostingProviders;

  /**
   * Both descriptors are kept from construction so that later saves use the same variable sets as
   * the loads.
   */
  private final SettingsDescriptor acceleratorDoc;
  private final SettingsDescriptor projectDescriptor;

  public SettingsStore(Set missingFiles, Services service, Settings settings, FileSystemWatcher watcher) {
    baseDir = settings.getBaseDir();

    // Built first, because settings.xml is loaded with this descriptor on the next steps.
    acceleratorDoc = Preferences2.createSpec(buildInstallVars(settings));

    projectDescriptor = Preferences.withVariables(buildProjectVars(settings), Preferences.getDescriptor());

    settingsDoc = Preferences2.load(getSettingsFile(), missingFiles, acceleratorDoc);
    settingsDoc.resetStashDefaults();

    accelerators = Accelerators.load(getAcceleratorsFile(), missingFiles, service);
    projects = Preferences.load(getProjectsFile(), missingFiles, projectDescriptor);
    uiSettings = UiSettings.load(getUiSettingsFile(), missingFiles, service.getToolbarStore());

    // The password store is opened before credentials and hosting providers because both are
    // loaded with it; a missing passwords file is added to missingFiles.
    passwords = openPasswordStore(getPasswordsFile(), missingFiles);
    credentials = CredentialStore.load(getCredentialsFile(), passwords, missingFiles);

    // Providers take the password store and the settings document, so they must be registered
    // after both are loaded and before hostingProviders.xml is read.
    HostingProviders.register(new GithubProvider(passwords, settingsDoc));
    // then register all providers
    HostingProviders.register(BeanstalkProvider.create(passwords, settingsDoc.getUpdateCheckSettings().getSettings()));
    HostingProviders.register(CodebaseProvider.create(passwords, settingsDoc.getUpdateCheckSettings().getSettings()));
    HostingProviders.register(UnfuddleProvider.create(passwords, settingsDoc.getUpdateCheckSettings().getSettings()));

    hostingProviders = HostingProviders.load(getHostingProvidersFile(), passwords, missingFiles);
  }

  /**
   * Registering the same listener twice fails the assertion check; removeListener likewise asserts
   * the listener is registered.
   */
  public void addListener(Callback2 listener) {
    if (listener == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Assertions.check(!listeners.contains(listener));
    listeners.add(listener);
  }

  public void removeListener(Callback2 listener) {
    if (listener == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Assertions.check(listeners.contains(listener));
    listeners.remove(listener);
  }

  public Preferences2 getSettingsDoc() {
    Preferences2 $result = settingsDoc;
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public Accelerators getAccelerators() {
    Accelerators $result = accelerators;
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public Preferences getProjects() {
    Preferences $result = projects;
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public Preferences getProjectsDoc() {
    return getProjects();
  }

  public UiSettings getUiSettings() {
    UiSettings $result = uiSettings;
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public PasswordStoreWrapper getPasswords() {
    PasswordStoreWrapper $result = passwords;
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public CredentialStore getCredentials() {
    CredentialStore $result = credentials;
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public SettingsDescriptor getAcceleratorDoc() {
    SettingsDescriptor $result = acceleratorDoc;
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public HostingProviders getHostingProviders() {
    HostingProviders $result = hostingProviders;
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  /**
   * Listeners run before any write, so anything they change in the documents before returning is
   * included in the saved files.
   */
  public void saveFiles() {
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      Callback2 sl = (Callback2) it.next();
      sl.onChange();
    }

    // Writes accelerators, settings and UI settings only. Projects, credentials, hosting providers
    // and passwords are left as they are, and an IOException is logged and skips the remaining writes.
    try {
      accelerators.save(getAcceleratorsFile());
      settingsDoc.save(getSettingsFile(), acceleratorDoc);
      uiSettings.save(getUiSettingsFile());
    } catch (IOException e) {
      LOG.error("error writing settings", e);
    }
  }

  /**
   * Writes every file in a fixed order. An IOException from any file write is logged and skips the
   * remaining writes, including the password store. A password store failure of any Exception type
   * is only logged; by then all other files are already written.
   */
  public void saveAll() {
    passwords.beginRecording();

    try {
      accelerators.save(getAcceleratorsFile());
      settingsDoc.save(getSettingsFile(), acceleratorDoc);
      projects.save(getProjectsFile(), projectDescriptor);
      credentials.saveTo(getCredentialsFile());
      hostingProviders.save(getHostingProvidersFile());
      uiSettings.save(getUiSettingsFile());

      try {
        passwords.save();
      } catch (Exception e) {
        LOG.error("error writing the password store", e);
      }
    } catch (IOException e) {
      LOG.error("error writing settings", e);
    }
  }

  /**
   * The settings variable set maps "~" to the user's home directory and adds the install and
   * settings directories.
   */
  private VariableSet buildInstallVars(Settings settings) {
    Variables vars = new Variables();

    vars.put("~", System.getProperty("user.home"));

    vars.put("${norterex.install}", settings.getInstallDir());

    vars.put("${norterex.settings}", settings.getBaseDir());

    return vars;
  }

  /**
   * The project variable set always has "~"; "${drive.root}" is added only on Windows when the
   * system property norterex.storeProjectPathRelativeToApplicationRoot is true, case ignored.
   */
  private VariableSet buildProjectVars(Settings settings) {
    Variables vars = new Variables();

    vars.put("~", System.getProperty("user.home"));

    // optional key to store paths relative to the drive of the NorteRex installation
    if (Platform.isWindows() && Boolean.getBoolean("norterex.storeProjectPathRelativeToApplicationRoot")) {
      String path = settings.getInstallDir().getAbsolutePath();
      // Requires a drive-letter path longer than four characters; the variable holds the path
      // without its two-character drive prefix, e.g. C:\Apps\NorteRex gives \Apps\NorteRex.
      if (path.length() > 4
        && IntervalUtil.isBetween('a', Character.toLowerCase(path.charAt(0)), 'z')
        && path.charAt(1) == ':') {
        String driveRoot = path.substring(2);
        vars.put("${drive.root}", driveRoot);
      }
    }

    return vars;
  }

  /**
   * When openFile throws IOException, the file is recorded in missingFiles and a new store is
   * created at the same path; exceptions from createFile are not caught here.
   */
  private PasswordStoreWrapper openPasswordStore(File passwordsFile, Set missingFiles) {
    try {
      return PasswordStoreWrapper.openFile(passwordsFile);
    } catch (IOException e) {
      missingFiles.add(passwordsFile);
      return PasswordStoreWrapper.createFile(passwordsFile);
    }
  }

  private File getAcceleratorsFile() {
    File $result = resolveFile("accelerators.xml");
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  private File getSettingsFile() {
    File $result = resolveFile("settings.xml");
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  private File getProjectsFile() {
    File $result = resolveFile("projects.xml");
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  private File getUiSettingsFile() {
    File $result = resolveFile("uiSettings.xml");
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  private File getPasswordsFile() {
    return resolveFile("passwords");
  }

  private File getCredentialsFile() {
    File $result = resolveFile("credentials.xml");
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  private File getHostingProvidersFile() {
    File $result = resolveFile("hostingProviders.xml");
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  /**
   * Every settings file sits directly in baseDir, the settings directory captured at construction.
   */
  private File resolveFile(String fileName) {
    File $result = new File(baseDir, fileName);
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

}
