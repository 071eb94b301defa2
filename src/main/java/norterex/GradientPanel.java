/*
 * Title-bar panel that, while its gradient flag is on, paints its background color fading to
 * transparent across its width. It adds itself to the given container when constructed, and it
 * keeps its background color across look-and-feel changes.
 */
package norterex;

import java.awt.Color;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

final class GradientPanel
  extends JPanel
{
  private boolean gradient;
  
  GradientPanel(Color bg, Container container)
  {
    ComponentFactory3.attachComponent(this, container);
    setBackground(bg);
    // Being non-opaque, the panel's own background is not filled, so the color shows only through
    // the gradient when that is on.
    setOpaque(false);
    
    setFocusable(false);
    setBorder(SimpleTitleBar.emptyBorder);
  }
  
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    
    if (gradient) {
      // fades the background color to transparent from left to right
      Color from = getBackground();
      Color to = ColorUtils.withAlpha(from, 0);
      
      int w = getWidth();
      int h = getHeight();
      
      Graphics2D g2 = (Graphics2D)g;
      // The Graphics is shared with later painting, so the previous paint is restored in finally
      // even if filling throws.
      Paint oldPaint = g2.getPaint();
      try
      {
        g2.setPaint(new GradientPaint(0.0F, 0.0F, from, w, 0.0F, to));
        g2.fillRect(0, 0, w, h);
      }
      finally {
        g2.setPaint(oldPaint);
      }
    }
  }
  
  public void updateUI()
  {
    Color bg = getBackground();
    // super.updateUI can replace the background from the new look and feel; saving and restoring
    // it keeps the color given in the constructor.
    super.updateUI();
    setBackground(bg);
  }
  
  public void setGradient(boolean gradient)
  {
    if (gradient == this.gradient) {
      return;
    }
    this.gradient = gradient;
    repaint();
  }
}
