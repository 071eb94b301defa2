/*
 * Root of the persisted preferences: a tree of settings objects kept in one XML file. load reads
 * the file with a schema built by createSpec and falls back to a new empty instance when parsing
 * or conversion fails or the file is missing. save converts this object under the root name
 * Preferences and writes it as UTF-8. Most getters create their child on first use, while
 * writeSettings and readSettings work on the raw fields.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class Preferences2 implements Settings3 {

  /**
   * Logger handed to GitErrorReporter when loading fails.
   */
  private static final Logger2 log = LoggerFactory.getLogger("norterex.preferences");

  /**
   * Each child field stays null until its getter or readSettings sets it; writeSettings passes the
   * field as it is.
   */
  private ActionSettings actionSettings;

  private GlobalProjectSettings projectSettings;

  private DateFormatSettings dateFormatSettings;

  private CompareSettings defaultViewSettings;

  private GitSettings gitSettings;

  private GithubSettings githubSettings;

  private GlobalTextSettings globalTextComponentSettings;

  private PathSettings pathSettings;

  private UpdateCheckSettings updateCheckSettings;

  private DialogSettings uiSettings;

  private ListSettings listSettings;

  private QuickStashSettings quickStashSettings;

  private VcsRecords vcsRecordsSettings;

  private ComparePreviewSettings comparePreviewSettings;

  /**
   * Returns the parsed preferences or the empty instance; property and load errors are reported
   * together with the errors set, while a missing file is reported to the log without touching
   * errors.
   */
  public static Preferences2 load(@NotNull File file,
                                  @NotNull Set errors,
                                  @NotNull SettingsDescriptor schema) {
    // falls back to empty preferences if the file can't be read
    Preferences2 result = new Preferences2();
    try {
      // A missing file surfaces here as FileNotFoundException and leaves the empty result in
      // place.
      HostingResponse data = XmlIo.readFile(file);
      // Replaces the fallback only when both reading and conversion succeed; the cast relies on
      // the root element mapping to the "Preferences" type below.
      result = (Preferences2)XmlIo.fromXml(data, schema, ParseContext.defaults());
    } catch (PropertyException e) {
      GitErrorReporter.reportFileError(e, file, log, errors);
    } catch (SettingsLoadException e) {
      GitErrorReporter.reportFileError(e, file, log, errors);
    } catch (FileNotFoundException e) {
      GitErrorReporter.reportMissingFile(e, file, log);
    }

    return result;
  }

  /**
   * Builds the settings schema for the preferences.
   */
  @NotNull
  public static SettingsDescriptor createSpec(@NotNull VariableSet context) {
    // Each type is registered by its XML name together with a factory that creates an empty
    // instance for the reader to fill.
    final SettingsRegistry result = new SettingsRegistry();

    result.addAll(UpdateCheckSettings.createDescriptor());

    result.addType("Preferences", Preferences2.class, new PreferencesFactory());
    result.addType("ActionSettings", ActionSettings.class, new ActionSettingsFactory());
    result.addType("CleanupSettings", GcSettings.class, new GcSettingsFactory());
    result.addType("CommitSettings", StatusFilter.class, new StatusFilterFactory());
    result.addType("ComparePreviewSettings", ComparePreviewSettings.class, new ComparePreviewSettingsFactory());
    result.addType("GitSettings", GitSettings.class, new GitSettingsFactory());
    result.addType("GithubSettings", GithubSettings.class, new GithubSettingsFactory());
    result.addType("OpenSettings", EditorSettings.class, new EditorSettingsFactory());
    result.addType("PathSettings", PathSettings.class, new PathSettingsFactory());
    result.addType("GlobalProjectSettings", GlobalProjectSettings.class,
                          new GlobalProjectSettingsFactory());
    result.addType("StashSettings", ApplyOptions.class, new StashSettingsFactory());
    result.addType("UiSettings", DialogSettings.class, new UiSettingsFactory2());
    result.addType("Bounds", WindowState.class, new BoundsFactory());
    result.addType("MergeFrameSettings", WindowSettings.class,
                          new MergeFrameSettingsFactory());
    // ListSettings is registered under the short name L, so files name its element that way.
    result.addType("L", ListSettings.class, new ListSettingsFactory());

    // Embedded registries
    result.addAll(TableUiSettings.createRegistry());
    result.addAll(CompareSettings2.buildSpec());
    result.addAll(CommonSettings.createDescriptor());
    result.addAll(GlobalTextSettings.createRegistry());
    result.addAll(CompareSettings.createSettingsSchema());
    result.addAll(ConflictSolverSettings.getDescriptor());
    result.addAll(DateFormatSettings.createDescriptor());
    result.addAll(CommonSettings.createDescriptor());
    result.addAll(DirectoryCommand.getDescriptor());
    result.addAll(FrameLayouts.createDescriptor());
    result.addAll(LayoutStore.createDescriptor());
    result.addAll(BuiltinComparators.createDescriptor());
    result.addAll(QuickStashSettings.describe());
    result.addAll(RepositorySettings.defaults());
    result.addAll(VcsRecords.createDescriptor());

    // Lets the context add its own types to the same registry after the built-in ones.
    SettingsSupport.addExtensions(context, result);

    // These names get no type here; they are only passed to ignore.
    result.ignore("LogSettings");
    result.ignore("RebaseSettings");
    result.ignore("RefreshSettings");

    result.ignore("WindowBounds");

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * Package-private; code outside the package obtains instances through load.
   */
  Preferences2() {}

  /**
   * Lazily created, like most getters below: the first call stores a new instance, so it is also
   * written on the next save.
   */
  public ActionSettings getActionSettings() {
    if (this.actionSettings == null) {
      this.actionSettings = new ActionSettings();
    }
    ActionSettings _tmp = this.actionSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public DateFormatSettings getDateFormatSettings() {
    if (this.dateFormatSettings == null) {
      this.dateFormatSettings = new DateFormatSettings();
    }
    DateFormatSettings _tmp = this.dateFormatSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public CompareSettings getDefaultViewSettings() {
    if (this.defaultViewSettings == null) {
      this.defaultViewSettings = new CompareSettings();
    }
    CompareSettings _tmp = this.defaultViewSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public GitSettings getGitSettings() {
    if (this.gitSettings == null) {
      this.gitSettings = new GitSettings();
    }
    GitSettings _tmp = this.gitSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  /**
   * Unlike the other getters, this creates nothing and returns null unless readSettings set it.
   */
  public GithubSettings getGithubSettings() {
    return this.githubSettings;
  }

  public GlobalProjectSettings getProjectSettings() {
    if (this.projectSettings == null) {
      this.projectSettings = new GlobalProjectSettings();
    }
    GlobalProjectSettings _tmp = this.projectSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public GlobalTextSettings getGlobalTextComponentSettings() {
    if (this.globalTextComponentSettings == null) {
      this.globalTextComponentSettings = new GlobalTextSettings();
    }
    GlobalTextSettings _tmp = this.globalTextComponentSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public ListSettings getListSettings() {
    if (this.listSettings == null) {
      this.listSettings = new ListSettings();
    }
    ListSettings _tmp = this.listSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public QuickStashSettings getQuickStashSettings() {
    if (this.quickStashSettings == null) {
      this.quickStashSettings = new QuickStashSettings();
    }
    QuickStashSettings _tmp = this.quickStashSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public VcsRecords getVcsRecordsSettings() {
    if (this.vcsRecordsSettings == null) {
      this.vcsRecordsSettings = new VcsRecords();
    }
    return this.vcsRecordsSettings;
  }

  public PathSettings getPathSettings() {
    if (this.pathSettings == null) {
      this.pathSettings = new PathSettings();
    }
    PathSettings _tmp = this.pathSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public ComparePreviewSettings getComparePreviewSettings() {
    if (this.comparePreviewSettings == null) {
      this.comparePreviewSettings = new ComparePreviewSettings();
    }
    ComparePreviewSettings _tmp = this.comparePreviewSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public DialogSettings getUiSettings() {
    if (this.uiSettings == null) {
      this.uiSettings = new DialogSettings();
    }
    DialogSettings _tmp = this.uiSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public UpdateCheckSettings getUpdateCheckSettings() {
    if (this.updateCheckSettings == null) {
      this.updateCheckSettings = new UpdateCheckSettings();
    }
    UpdateCheckSettings _tmp = this.updateCheckSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  /**
   * A PropertyException during conversion goes to Assertions.fail instead of being thrown; an
   * IOException from writing reaches the caller.
   */
  public void save(@NotNull File file, @NotNull SettingsDescriptor settingsSpec) throws IOException {
    try {
      HostingResponse tree = XmlIo.toXml(this, "Preferences", settingsSpec);
      XmlIo.writeFile(tree, file, "UTF-8");
    } catch (PropertyException e) {
      Assertions.fail(e);
    }
  }

  /**
   * Resets the defaults of the open settings inside the action settings, creating both on the way
   * if needed.
   */
  public void resetStashDefaults() {
    getActionSettings().getOpenSettings().getDefaults().reset();
  }

  /**
   * git goes through getGitSettings, so git settings are written even if never requested; the
   * other fields are passed as held, possibly null.
   */
  public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    writer.writeObject("actions", this.actionSettings);
    writer.writeObject("comparePreviewSettings", this.comparePreviewSettings);
    writer.writeObject("dateFormat", this.dateFormatSettings);
    writer.writeObject("defaultViewSettings", this.defaultViewSettings);
    writer.writeObject("git", getGitSettings());
    writer.writeObject("globalTextComponentSettings", this.globalTextComponentSettings);
    writer.writeObject("listx", this.listSettings);
    writer.writeObject("pathSettings", this.pathSettings);
    writer.writeObject("project", this.projectSettings);
    writer.writeObject("quickStashSettings", this.quickStashSettings);
    writer.writeObject("uiSettings", this.uiSettings);
    writer.writeObject("vcsRecords", this.vcsRecordsSettings);
    writer.writeObject("updateCheck", this.updateCheckSettings);
  }

  /**
   * Every key but quickStashSettings passes null as the fallback, so a child missing from the file
   * stays null until its getter creates a default.
   */
  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    this.actionSettings = (ActionSettings)reader.readObject("actions", null);
    this.comparePreviewSettings = (ComparePreviewSettings)reader.readObject("comparePreviewSettings", null);
    this.dateFormatSettings = (DateFormatSettings)reader.readObject("dateFormat", null);
    this.defaultViewSettings = (CompareSettings)reader.readObject("defaultViewSettings", null);

    this.gitSettings = (GitSettings)reader.readObject("git", null);
    this.githubSettings = (GithubSettings)reader.readObject("github", null);

    this.globalTextComponentSettings = (GlobalTextSettings)reader.readObject("globalTextComponentSettings",
                                                            null);
    this.listSettings = (ListSettings)reader.readObject("listx", null);
    this.pathSettings = (PathSettings)reader.readObject("pathSettings", null);
    this.projectSettings = (GlobalProjectSettings)reader.readObject("project", null);
    this.quickStashSettings =
        (QuickStashSettings)reader.readObject("quickStashSettings", this.quickStashSettings);
    this.uiSettings = (DialogSettings)reader.readObject("uiSettings", null);
    this.vcsRecordsSettings = (VcsRecords)reader.readObject("vcsRecords", null);
    this.updateCheckSettings = (UpdateCheckSettings)reader.readObject("updateCheck", null);
  }

  /**
   * The aliases below return the same lazily created instances as the main getters;
   * getDialogSettings and getWindowOptions both return the ui settings.
   */
  public GlobalTextSettings getAcceleratorDoc() {
    return getGlobalTextComponentSettings();
  }

  public DialogSettings getDialogSettings() {
    return getUiSettings();
  }

  public DateFormatProvider getDateFormatProvider() {
    return getDateFormatSettings();
  }

  public GlobalProjectSettings getStartup() {
    return getProjectSettings();
  }

  /** The window and dialog settings. */
  public DialogSettings getWindowOptions() {
    return getUiSettings();
  }

  public GitSettings getGitConfig() {
    return getGitSettings();
  }

  /** The stored answer where to open a project (null: ask), read at the time of the call. */
  public BooleanFlag getOpenInNewWindow() {
    return new BooleanFlag(getProjectSettings().getOpenProjectInNewWindow());
  }

  /** The licence choice of the setup wizard, read from the list settings. */
  public LicenseState getLicense() {
    return new LicenseState(getListSettings());
  }
}
