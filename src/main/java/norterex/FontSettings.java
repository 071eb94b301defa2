/*
 * Holds the font name, size and antialiasing flag; writeSettings stores them under the keys name,
 * size and antialiasing, and readSettings loads them back from the same keys.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The font of the text views: its name, size and whether it is drawn antialiased.
 */
public final class FontSettings implements Settings3, FontSettingsSource {

  private String fontName = "Monospaced";
  /**
   * These defaults apply until readSettings or a setter replaces them.
   */
  private int fontSize = 12;
  private boolean antialiasing = true;

  @NotNull
  public String getFontName() {
    return fontName;
  }

  public void setFontName(@NotNull String fontName) {
    this.fontName = fontName;
  }

  public int getFontSize() {
    return fontSize;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public boolean isAntialiasing() {
    return antialiasing;
  }

  public void setAntialiasing(boolean antialiasing) {
    this.antialiasing = antialiasing;
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.writeString("name", fontName);
    writer.writeInt("size", fontSize);
    writer.writeBoolean("antialiasing", antialiasing);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    // Each read passes the current value as its fallback, and a null name is skipped so fontName
    // stays non-null.
    final String name = reader.readString("name", fontName);
    if (name != null) {
      fontName = name;
    }
    fontSize = reader.readInt("size", fontSize);
    antialiasing = reader.readBoolean("antialiasing", antialiasing);
  }
}
