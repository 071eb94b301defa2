/*
 * Holds the preview's compare mode and two ignore flags, and writes them to and reads them from
 * the settings store under the keys mode, ignoreWhitespace and ignoreCase. The defaults are
 * automatic mode with both flags off. When reading, each key falls back to its current value.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The defaults of the changes preview: which versions it compares and what differences it
 * ignores.
 */
public final class ComparePreviewSettings implements Settings3 {

  /** The preview picks the versions from the selected change. */
  public static final String MODE_AUTOMATIC = "automatic";
  /**
   * setMode and readSettings accept any string, not only these four constants.
   */
  public static final String MODE_HEAD_WORKING_TREE = "head-working-tree";
  public static final String MODE_HEAD_INDEX = "head-index";
  public static final String MODE_INDEX_WORKING_TREE = "index-working-tree";

  private String mode = MODE_AUTOMATIC;
  private boolean ignoreWhitespace;
  private boolean ignoreCase;

  @NotNull
  public String getMode() {
    return mode;
  }

  public void setMode(@NotNull String mode) {
    this.mode = mode;
  }

  public boolean isIgnoreWhitespace() {
    return ignoreWhitespace;
  }

  public void setIgnoreWhitespace(boolean ignoreWhitespace) {
    this.ignoreWhitespace = ignoreWhitespace;
  }

  public boolean isIgnoreCase() {
    return ignoreCase;
  }

  public void setIgnoreCase(boolean ignoreCase) {
    this.ignoreCase = ignoreCase;
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.writeString("mode", mode);
    writer.writeBoolean("ignoreWhitespace", ignoreWhitespace);
    writer.writeBoolean("ignoreCase", ignoreCase);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    // The current mode is the fallback, and a null result leaves the mode unchanged, so reading
    // never sets mode to null.
    final String value = reader.readString("mode", mode);
    if (value != null) {
      mode = value;
    }
    ignoreWhitespace = reader.readBoolean("ignoreWhitespace", ignoreWhitespace);
    ignoreCase = reader.readBoolean("ignoreCase", ignoreCase);
  }
}
