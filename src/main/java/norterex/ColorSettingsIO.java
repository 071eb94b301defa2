/*
 * Writes colors as six hex digits after '#' and reads them back with Color.decode, turning
 * unreadable text into a PropertyException.
 */
package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * Stores colors as "#rrggbb" texts.
 */
public final class ColorSettingsIO {

  private ColorSettingsIO() {
  }

  public static void writeColor(@NotNull SettingsWriter writer, @NotNull String key, Color color) {
    // The mask drops the alpha byte, so opaque red (0xffff0000) is written as "#ff0000"; a null
    // color writes null.
    writer.writeString(key, color != null ? String.format("#%06x", Integer.valueOf(color.getRGB() & 0xffffff)) : null);
  }

  /**
   * The stored color, or the default if the key is absent.
   */
  public static Color readColor(@NotNull SettingsReader reader, @NotNull String key, Color defaultValue) throws PropertyException {
    final String text = reader.readString(key, null);
    if (text == null) {
      return defaultValue;
    }
    try {
      return Color.decode(text.trim());
    } catch (NumberFormatException e) {
      throw new PropertyException("Property '" + key + "' is no color: '" + text + "'", e);
    }
  }
}
