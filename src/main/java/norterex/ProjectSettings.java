/*
 * Project-level settings: the root paths, push and pull options and a keep-working-tree flag, with
 * createDescriptor registering the class and its factory for persistence. Push and pull settings
 * are made lazily, while root paths start as an empty list and are replaced whole by setRootPaths
 * or readSettings.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class ProjectSettings implements RemovalOptions, Settings3 {

  /**
   * Registers the class under the name ProjectSettings with ProjectSettingsFactory2 to create
   * instances, and adds the TextSettings and RemoveSettings sections.
   */
  public static SettingsDescriptor createDescriptor() {
    SettingsRegistry registry = new SettingsRegistry();
    registry.register(
        "ProjectSettings"
        , ProjectSettings.class
        , new ProjectSettingsFactory2()
    );
    registry.addSection("TextSettings");
    registry.addSection("RemoveSettings");

    return registry;
  }

  @NotNull private RootPaths rootPaths;
  private PushSettings pushSettings;
  private PullSettings pullSettings;

  /**
   * Backs isKeepWorkingTree and setKeepWorkingTree, is persisted under removeDeleteLocalFiles, and
   * starts true.
   */
  private boolean removeDeleteLocalFiles = true;

  public ProjectSettings() {
    this.rootPaths = new RootPaths(Collections.emptyList());
  }

  public boolean isKeepWorkingTree() {
    return removeDeleteLocalFiles;
  }

  public void setKeepWorkingTree(boolean keepWorkingTree) {
    this.removeDeleteLocalFiles = keepWorkingTree;
  }

  @NotNull public RootPaths getRootPaths() {
    RootPaths paths = this.rootPaths;

    return paths;
  }

  /** The working trees of the project, as getRootPaths. */
  @NotNull public RootPaths getWorkingTrees() {
    return getRootPaths();
  }

  @NotNull public RefTrackingSettings getPushSettings() {
    // Both getters create their settings on first call, so neither returns null.
    if (this.pushSettings == null) this.pushSettings = new PushSettings();

    PushSettings settings = this.pushSettings;

    return settings;
  }

  @NotNull public PullOptions getPullSettings() {
    if (this.pullSettings == null) this.pullSettings = new PullSettings();

    PullSettings settings = this.pullSettings;

    return settings;
  }

  public void setRootPaths(@NotNull RootPaths rootPaths) {
    this.rootPaths = rootPaths;
  }

  public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    // Push and pull are written as stored and are null if never requested.
    RootPaths.write(writer, "rootPaths", rootPaths);
    writer.writeObject("push", pushSettings);
    writer.writeObject("pull", pullSettings);
    writer.writeBoolean("removeDeleteLocalFiles", removeDeleteLocalFiles);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    // Root paths are replaced by what the reader holds; the other values pass their current ones
    // to read.
    rootPaths = RootPaths.read(reader, "rootPaths");
    pushSettings = (PushSettings) reader.read("push", pushSettings);
    pullSettings = (PullSettings) reader.read("pull", pullSettings);
    removeDeleteLocalFiles = reader.read("removeDeleteLocalFiles", removeDeleteLocalFiles);
  }

}
