/*
 * Holds one project's name, view filter, UI settings and project settings, creating each part
 * lazily on first access. Its label and key are built from the root paths in the project settings.
 * writeSettings and readSettings store the parts under fixed names, and readSettings also pushes
 * per-root state into the preferences root cache.
 */
package norterex;

import java.io.File;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Project implements TreeItem {

  @NotNull private final Preferences preferences;
  private String name;

  private ViewSettings fileFilter;
  private ProjectUiSettings ui;
  private ProjectSettings settings;
  private RepositoryTab tab;

  public Project(@NotNull Preferences preferences) {
    this.preferences = preferences;
  }

  /** The project's tab in the project window: its label, shown above the directories. */
  @NotNull public RepositoryTab getTab() {
    // Created once; the single label is reused and its text is reset to the current label on each
    // getComponent call, so root changes show the next time it is fetched.
    if (tab == null) {
      final javax.swing.JLabel label = new javax.swing.JLabel();
      tab = new RepositoryTab() {
        @NotNull public String getTitle() {
          return getLabel();
        }

        @NotNull public javax.swing.JComponent getComponent() {
          label.setText(getLabel());
          return label;
        }
      };
    }
    return tab;
  }

  @Nullable public String getName2() {
    // With no name set, the first root's file name is used and kept; with no roots the result
    // stays null and is tried again on the next call.
    if (name == null) {
      RootPaths rootPaths = getSettings().getRootPaths();
      if (rootPaths.getFiles().size() > 0) name = ((File) rootPaths.iterator().next()).getName();
    }
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @NotNull public String getLabel() {
    PathFormatter formatter = PathFormatter.getInstance();

    StringBuilder builder = new StringBuilder();
    // Each root is shown as its formatted absolute path via FileNameConverter; how entries are
    // joined is left to Settings2.appendAll.
    Settings2.appendAll(getSettings().getRootPaths().getFiles(), builder, new FileNameConverter(this, formatter));

    if (builder.length() == 0) builder.append("<no working trees>");

    String string = builder.toString();

    return string;
  }

  /**
   * Example: name app with roots /a and /b gives app, NUL, /a, NUL, /b with the paths normalized;
   * without a name the first path gets no leading NUL, and with no roots the key is just the name.
   */
  @NotNull public String getKey() {
    StringBuilder sb = new StringBuilder();
    if (name != null) sb.append(name);

    PathFormatter formatter = PathFormatter.getInstance();

    for (Iterator it = getSettings().getRootPaths().getFiles().iterator(); it.hasNext();) {
      File file = (File) it.next();
      if (sb.length() > 0) sb.append('\0');
      sb.append(formatter.normalize(file.getAbsolutePath()));
    }

    String string = sb.toString();

    return string;
  }

  /** The view settings (file filter) of the project. */
  @NotNull public ViewSettings getViewSettings() {
    return getFileFilter();
  }

  @NotNull public ViewSettings getFileFilter() {
    // Each of these getters creates its part on first call, so none returns null.
    if (this.fileFilter == null) this.fileFilter = new ViewSettings();

    ViewSettings filter = this.fileFilter;

    return filter;
  }

  @NotNull public ProjectUiSettings getUi() {
    if (this.ui == null) this.ui = new ProjectUiSettings();

    ProjectUiSettings newUi = ui;

    return newUi;
  }

  @NotNull public ProjectSettings getSettings() {
    if (this.settings == null) this.settings = new ProjectSettings();

    ProjectSettings newUi = settings;

    return newUi;
  }

  /** The project's settings, as getSettings. */
  @NotNull public ProjectSettings getConfiguration() {
    return getSettings();
  }

  public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    // Fields are written as stored, so a part never requested is passed as null.
    writer.writeString("name", name);
    writer.writeObject("fileFilter", fileFilter);
    writer.writeObject("settings", settings);
    writer.writeObject("ui", ui);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    name = reader.read("name", name);
    fileFilter = (ViewSettings) reader.read("fileFilter", fileFilter);
    settings = (ProjectSettings) reader.read("settings", settings);
    ui = (ProjectUiSettings) reader.read("ui", ui);

    // Runs after settings is read, so the roots come from the loaded settings; a root without a
    // stored root-<path> entry leaves the cache unchanged.
    for (Iterator it = getSettings().getRootPaths().iterator(); it.hasNext();) {
      File root = (File) it.next();
      Settings3 state = reader.read("root-" + root.getPath(), (Settings3) null);
      if (state == null) continue;

      preferences.getRootCache().put(root, state);
    }
  }

}
