/*
 * Startup and project-window preferences plus repository config defaults, persisted as one object.
 * openProjectInNewWindow is a nullable Boolean written with writeNullableBoolean, so null is kept
 * as its own state next to true and false. The two plain flags start true. configDefaults is
 * created on first get but written as the raw field, and reading can take its value from the
 * projectDefaults key.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class GlobalProjectSettings implements Settings3 {

  /**
   * Three states: null, true or false; Preferences2.getOpenInNewWindow wraps this value, and there
   * null means ask.
   */
  private Boolean openProjectInNewWindow;

  /**
   * Both flags start true, and reads fall back to the current value, so a file without these keys
   * keeps them enabled.
   */
  private boolean reopenLastUsedProjectOnStartUp = true;

  private boolean showWarningUpushedChanges = true;

  private RepositorySettings configDefaults;

  public Boolean getOpenProjectInNewWindow() {
    return this.openProjectInNewWindow;
  }

  public void setOpenProjectInNewWindow(Boolean newWindow) {
    this.openProjectInNewWindow = newWindow;
  }

  public boolean getReopenLastUsedProjectOnStartUp() {
    return this.reopenLastUsedProjectOnStartUp;
  }

  public void setReopenLastUsedProjectOnStartUp(boolean reopenOnStart) {
    this.reopenLastUsedProjectOnStartUp = reopenOnStart;
  }

  public boolean getShowWarningUpushedChanges() {
    return this.showWarningUpushedChanges;
  }

  public void setShowWarningUpushedChanges(boolean warn) {
    this.showWarningUpushedChanges = warn;
  }

  /**
   * Created on first call and kept, so later changes land in the same object that writeSettings
   * stores.
   */
  public RepositorySettings getConfigDefaults() {
    if (this.configDefaults == null) {
      this.configDefaults = new RepositorySettings();
    }
    return this.configDefaults;
  }

  public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    writer.writeNullableBoolean("openProjectInNewWindow", this.openProjectInNewWindow);
    writer.writeBoolean("reopenLastUsedProjectOnStartUp",
                         this.reopenLastUsedProjectOnStartUp);
    writer.writeBoolean("showWarningUpushedChanges",
                         this.showWarningUpushedChanges);
    writer.writeObject("configDefaults", this.configDefaults);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    this.openProjectInNewWindow = reader.readNullableBoolean("openProjectInNewWindow",
                                                       this.openProjectInNewWindow);
    this.reopenLastUsedProjectOnStartUp = reader.readBoolean("reopenLastUsedProjectOnStartUp",
                                                           this.reopenLastUsedProjectOnStartUp);
    this.showWarningUpushedChanges = reader.readBoolean("showWarningUpushedChanges",
                                                      this.showWarningUpushedChanges);
    // The projectDefaults read runs first and its result becomes the fallback for configDefaults:
    // a configDefaults entry is used if present, otherwise the projectDefaults value, otherwise
    // the current field.
    this.configDefaults = (RepositorySettings)reader.readObject("configDefaults",
                                                                              reader.readObject("projectDefaults",
                                                                                                     this.configDefaults));
  }

  /**
   * Same value as getReopenLastUsedProjectOnStartUp.
   */
  public boolean isReopen() {
    return getReopenLastUsedProjectOnStartUp();
  }
}
