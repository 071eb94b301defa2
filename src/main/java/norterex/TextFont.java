package norterex;

import java.awt.Font;

import org.jetbrains.annotations.NotNull;

/**
 * A variant of a text view's font: its style.
 */
public final class TextFont {

  private final String name;
  private final int style;

  TextFont(@NotNull String name, int style) {
    this.name = name;
    this.style = style;
  }

  /**
   * The java.awt.Font style, such as Font.PLAIN.
   */
  public int getStyle() {
    return style;
  }

  /**
   * The font of the settings in this variant.
   */
  @NotNull
  public Font createFont(@NotNull FontSettingsSource settings) {
    return new Font(settings.getFontName(), style, settings.getFontSize());
  }

  public String toString() {
    return name;
  }
}
