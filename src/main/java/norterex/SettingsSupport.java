package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Stores paths with the variables of the document, so the settings stay valid when the home or
 * installation directory moves.
 */
public final class SettingsSupport {

  private SettingsSupport() {
  }

  /**
   * Makes the variables available to the paths written and read with the descriptor.
   */
  public static void addExtensions(@NotNull VariableSet variables, @NotNull SettingsRegistry registry) {
    registry.setVariables(variables);
  }

  public static void writeFile(@NotNull SettingsWriter writer, @NotNull String key, File file) {
    if (file == null) {
      writer.writeString(key, null);
      return;
    }
    final VariableSet variables = writer.getVariables();
    final String path = file.getAbsolutePath();
    writer.writeString(key, variables != null ? variables.collapse(path) : path);
  }

  /**
   * The stored file, or the default if the key is absent.
   */
  public static File readFile(@NotNull SettingsReader reader, @NotNull String key, File defaultValue) throws PropertyException {
    final String path = reader.readString(key, null);
    if (path == null) {
      return defaultValue;
    }
    final VariableSet variables = reader.getVariables();
    return new File(variables != null ? variables.expand(path) : path);
  }
}
