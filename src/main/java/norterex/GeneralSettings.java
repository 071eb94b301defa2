package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The settings group of an earlier version's general page; its values now live in other groups,
 * so a stored group is read and written without properties.
 */
public final class GeneralSettings implements Settings3 {

  public void writeSettings(@NotNull SettingsWriter writer) {
  }

  public void readSettings(@NotNull SettingsReader reader) {
  }
}
