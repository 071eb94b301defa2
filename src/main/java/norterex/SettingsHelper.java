package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Writes and reads values that need more than a plain property.
 */
public final class SettingsHelper {

  private SettingsHelper() {
  }

  public static void write(@NotNull SettingsWriter writer, @NotNull String key, File file) {
    SettingsSupport.writeFile(writer, key, file);
  }

  public static File read(@NotNull SettingsReader reader, @NotNull String key, File defaultValue) throws PropertyException {
    return SettingsSupport.readFile(reader, key, defaultValue);
  }

  /**
   * Writes the toolbar if it was built; otherwise nothing is written and reading gives the
   * defaults again.
   */
  public static void writeToolBar(@NotNull SettingsWriter writer, @NotNull String key, ToolbarConfig toolBar, @NotNull ToolbarConfig defaults) throws PropertyException {
    if (toolBar == null) {
      return;
    }
    writer.writeObject(key, toolBar);
  }
}
