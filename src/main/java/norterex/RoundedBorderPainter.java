/*
 * Static helpers that draw rounded or beveled outlines and fills between inclusive corners x0,y0
 * and x1,y1 with corner size r, in the Graphics's current color. Straight runs and single pixels
 * are drawn through ColorUtils. Antialiasing, stroke and translation that a method changes are
 * restored in finally blocks.
 */
package norterex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

public final class RoundedBorderPainter
{
  /**
   * Straight edges leave r+1 pixels free at each end, and each corner is a single diagonal line.
   * Example: x0=0, x1=20, r=3 starts the top edge at x=4 with a length argument of 13, and the top
   * diagonals join (0,3)-(3,0) and (20,3)-(17,0).
   */
  public static void paintRoundedFrame(Graphics2D g, int x0, int y0, int x1, int y1, int r, boolean antialias)
  {
    ColorUtils.drawHorizontal(g, x0 + r + 1, y0, x1 - x0 - 2 * r - 1);
    ColorUtils.drawHorizontal(g, x0 + r + 1, y1, x1 - x0 - 2 * r - 1);
    
    ColorUtils.drawVertical(g, x0, y0 + r + 1, y1 - y0 - 2 * r - 1);
    ColorUtils.drawVertical(g, x1, y0 + r + 1, y1 - y0 - 2 * r - 1);
    
    Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    Stroke oldStroke = g.getStroke();
    if (antialias) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The cap and join arguments 0 are BasicStroke.CAP_BUTT and BasicStroke.JOIN_MITER.
      g.setStroke(new BasicStroke(1.0F, 0, 0));
    }
    
    try
    {
      // diagonal corners
      g.drawLine(x0, y0 + r, x0 + r, y0);
      g.drawLine(x0, y1 - r, x0 + r, y1);
      g.drawLine(x1, y0 + r, x1 - r, y0);
      g.drawLine(x1, y1 - r, x1 - r, y1);
      return;
    } finally {
      if (antialias) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        g.setStroke(oldStroke);
      }
    }
  }
  
  /**
   * Draws only the top and left edges plus a stepped run of points for the top-left corner;
   * paintRoundedBottom does the same for the bottom and right edges and the bottom-right corner.
   */
  public static void paintRoundedTop(Graphics2D g, int x0, int y0, int x1, int y1, int r)
  {
    ColorUtils.drawHorizontal(g, x0 + r, y0, x1 - x0 - 2 * r + 1);
    
    ColorUtils.drawVertical(g, x0, y0 + r, y1 - y0 - 2 * r + 1);
    for (int i = 1; i < r; i++) {
      ColorUtils.drawPoint(g, x0 + i, y0 + r - i);
    }
  }
  
  public static void paintRoundedBottom(Graphics2D g, int x0, int y0, int x1, int y1, int r)
  {
    ColorUtils.drawHorizontal(g, x0 + r, y1, x1 - x0 - 2 * r + 1);
    
    ColorUtils.drawVertical(g, x1, y0 + r, y1 - y0 - 2 * r + 1);
    for (int i = 1; i < r; i++) {
      ColorUtils.drawPoint(g, x1 - i, y1 - r + i);
    }
  }
  
  /**
   * Fills a full-width middle band, then for each i one row above it and one row below it, each
   * inset by i on both sides. Example r=2: rows y0+1 and y1-1 are inset by 1, and rows y0 and y1
   * by 2.
   */
  public static void fillRoundedRect(Graphics2D g, int x0, int y0, int x1, int y1, int r) {
    g.fillRect(x0, y0 + r, x1 - x0 + 1, y1 - y0 - 2 * r + 1);
    
    for (int i = 1; i <= r; i++) {
      g.fillRect(x0 + i, y0 + r - i, x1 - x0 - 2 * i + 1, 1);
      g.fillRect(x0 + i, y1 - r + i, x1 - x0 - 2 * i + 1, 1);
    }
  }
  
  /**
   * After the translation, x1 and y1 act as width and height; a width of 1 or less or a height of
   * 2 or less draws nothing.
   */
  public static void paintBevel(Graphics g, int x0, int y0, int x1, int y1, Color topColor, Color bottomColor)
  {
    if ((x1 <= 1) || (y1 <= 2)) {
      return;
    }
    g.translate(x0, y0);
    try
    {
      g.setColor(topColor);
      ColorUtils.drawHorizontal(g, 0, 0, x1 - 1);
      ColorUtils.drawVertical(g, 0, 1, y1 - 2);
      
      g.setColor(bottomColor);
      ColorUtils.drawHorizontal(g, 1, y1 - 1, x1 - 1);
      ColorUtils.drawVertical(g, x1 - 1, 1, y1 - 2);
      return;
    }
    finally {
      g.translate(-x0, -y0);
    }
  }
}
