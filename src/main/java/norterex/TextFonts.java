package norterex;

import java.awt.Font;

/**
 * The font variants of text views.
 */
public final class TextFonts {

  public static final TextFont DEFAULT = new TextFont("default", Font.PLAIN);

  private TextFonts() {
  }
}
