/*
 * Draws a highlight over a target component by temporarily replacing its root pane's glass pane
 * with a painter component. Subclasses set or clear the highlight. The first non-null value saves
 * the current glass pane and installs the overlay, and clearing restores the saved pane and its
 * visibility. Between those two points, changes only repaint the affected areas.
 */
package norterex;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public abstract class GlassPaneOverlay
{
  private final JComponent target;
  final JComponent overlay;

  Overlay highlight;
  private Component savedGlassPane;
  private boolean savedGlassPaneVisible;

  protected GlassPaneOverlay(@NotNull JComponent target)
  {
    this.target = target;
    overlay = new OverlayPainter(this);
  }

  protected final Overlay getHighlight()
  {
    return highlight;
  }

  protected final void setHighlight(Overlay highlight)
  {
    // Setting an equal value does nothing, so it triggers no repaint or glass-pane swap.
    if (CompareUtils2.equalsNullSafe(this.highlight, highlight)) {
      return;
    }

    if (this.highlight != null) {
      if (highlight != null) {
        // Repaints the old highlight's area before the field changes, so its marks are erased.
        repaintHighlight();
      }
      else {
        // Clearing the highlight restores the original glass pane and its visibility, then forgets
        // it; savedGlassPane being null marks that the overlay is not installed.
        Assertions.check(savedGlassPane);
        
        JRootPane rootPane = SwingUtilities.getRootPane(target);
        rootPane.setGlassPane(savedGlassPane);
        savedGlassPane.setVisible(savedGlassPaneVisible);

        savedGlassPane = null;
      }
    }

    this.highlight = highlight;

    if (highlight != null) {
      if (savedGlassPane != null) {
        // The overlay is already installed, so only the new highlight's area needs repainting.
        repaintHighlight();
      }
      else {
        JRootPane rootPane = SwingUtilities.getRootPane(target);
        // The current glass pane and its visibility are saved before the swap so that clearing can
        // put them back exactly.
        savedGlassPane = rootPane.getGlassPane();
        Assertions.check(savedGlassPane);
        savedGlassPaneVisible = savedGlassPane.isVisible();

        rootPane.setGlassPane(overlay);
        overlay.setVisible(true);
      }
    }
  }

  /**
   * Highlight bounds are in screen coordinates. They are converted into overlay coordinates so
   * that only that rectangle is repainted.
   */
  private void repaintHighlight()
  {
    Rectangle bounds = highlight.getBounds();
    Point location = bounds.getLocation();
    SwingUtilities.convertPointFromScreen(location, overlay);
    overlay.repaint(location.x, location.y, bounds.width, bounds.height);
  }
}
