package norterex;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The font families of the system, split into fixed width and other fonts.
 */
public final class FontCatalog {

  private FontCatalog() {
  }

  /**
   * Two lists of family names: the fixed width fonts first, then the others.
   */
  @NotNull
  public static List[] listFonts() {
    final List fixed = new ArrayList();
    final List proportional = new ArrayList();
    final String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    final BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    final Graphics2D graphics = image.createGraphics();
    try {
      for (int i = 0; i < families.length; i++) {
        final FontMetrics metrics = graphics.getFontMetrics(new Font(families[i], Font.PLAIN, 12));
        if (metrics.charWidth('i') == metrics.charWidth('W') && metrics.charWidth('.') == metrics.charWidth('m')) {
          fixed.add(families[i]);
        } else {
          proportional.add(families[i]);
        }
      }
    } finally {
      graphics.dispose();
    }
    return new List[]{fixed, proportional};
  }
}
