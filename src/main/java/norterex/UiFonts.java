package norterex;

import java.awt.Font;

import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

/**
 * The fonts of the look and feel: the system font of labels, a smaller one for hints and a bold
 * one for emphasis.
 */
public final class UiFonts {

  private UiFonts() {
  }

  @NotNull
  public static Font getSystemFont() {
    Font font = UIManager.getFont("Label.font");
    if (font == null) {
      font = new Font(Font.DIALOG, Font.PLAIN, 12);
    }
    return font;
  }

  @NotNull
  public static Font getSmallFont() {
    final Font font = getSystemFont();
    return font.deriveFont(Math.max(9f, font.getSize2D() - 2f));
  }

  @NotNull
  public static Font getEmphasizedFont() {
    return getSystemFont().deriveFont(Font.BOLD);
  }
}
