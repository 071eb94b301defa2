/*
 * Border that draws a one-pixel outline in the look and feel's control shadow color, falling back
 * to gray. It adds a two-pixel shadow on the right and bottom in two fainter alpha steps. The
 * insets (1 on top and left, 3 on bottom and right) match the pixels it paints.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

final class ShadowBorder
  extends AbstractBorder
{
  /**
   * One Insets instance is returned for every call, so a caller that modifies it changes it for
   * all uses.
   */
  private static final Insets insets = new Insets(1, 1, 3, 3);
  
  
  public Insets getBorderInsets(Component comp) {
    return insets;
  }
  
  
  public void paintBorder(Component comp, Graphics g, int x, int y, int w, int h)
  {
    Color col = UIManager.getColor("controlShadow");
    if (col == null) {
      col = Color.GRAY;
    }
    Color middle = ColorUtils.withAlpha(col, 170);
    Color faint = ColorUtils.withAlpha(col, 70);
    
    // Translating lets every rectangle use offsets from the border's corner, and finally undoes
    // the translation even if painting throws.
    g.translate(x, y);
    try
    {
      // outline
      g.setColor(col);
      
      g.fillRect(0, 0, w - 3, 1);
      g.fillRect(0, 0, 1, h - 3);
      
      g.fillRect(w - 3, 1, 1, h - 3);
      
      g.fillRect(1, h - 3, w - 3, 1);
      

      // inner shadow on the right and bottom edges
      g.setColor(middle);
      
      g.fillRect(w - 3, 0, 1, 1);
      
      g.fillRect(0, h - 3, 1, 1);
      
      g.fillRect(w - 2, 1, 1, h - 3);
      
      g.fillRect(1, h - 2, w - 3, 1);
      

      // outer, fainter shadow
      g.setColor(faint);
      
      g.fillRect(w - 2, 0, 1, 1);
      
      g.fillRect(0, h - 2, 1, 1);
      
      g.fillRect(w - 2, h - 2, 1, 1);
      
      g.fillRect(w - 1, 1, 1, h - 2);
      
      g.fillRect(1, h - 1, w - 2, 1);
      return;
    }
    finally
    {
      g.translate(-x, -y);
    }
  }
}
