/*
 * Glass-pane component that paints its owner's current highlight. Drawing uses a translucent black
 * round-capped stroke with antialiasing. The highlight paints in screen coordinates, shifted into
 * this component's space.
 */
package norterex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class OverlayPainter extends JComponent
{
  final GlassPaneOverlay owner;

  OverlayPainter(GlassPaneOverlay owner)
  {
    this.owner = owner;
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    // The painter stays installed only while a highlight exists, but this check protects a repaint
    // that arrives after the highlight is cleared.
    if (owner.highlight == null) {
      return;
    }
    
    Graphics2D g2d = (Graphics2D) g;
    
    Point offset = new Point(0, 0);
    // Converting the screen origin gives the shift needed. For example, an overlay at screen (100,
    // 50) yields an offset of (-100, -50), so a highlight at screen (120, 60) draws at (20, 10).
    SwingUtilities.convertPointFromScreen(offset, owner.overlay);
    
    // The previous antialiasing hint is saved so that the finally block can restore it, together
    // with the translation, on the shared Graphics.
    Object antiAliasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    
    g2d.translate(offset.x, offset.y);
    try {
      // An alpha of 192 out of 255 makes the stroke about 75 percent opaque.
      g2d.setColor(ColorUtils.withAlpha(Color.BLACK, 192));
      g2d.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      owner.highlight.paint(g2d);
    }
    finally {
      g2d.translate(-offset.x, -offset.y);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAliasing);
    }
  }
}
