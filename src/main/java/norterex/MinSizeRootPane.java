/*
 * Enforces a minimum size at the root pane: when layout asks for bounds smaller than
 * getMinimumSize, it enlarges the owning window by the shortfall, moving it left if it would pass
 * the screen's right edge, and takes the minimum size itself.
 */
package norterex;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JRootPane;

public final class MinSizeRootPane extends JRootPane {

    private static final Logger2 log = LoggerFactory.getLogger("q.rootPane");

    private final Window window;

    public MinSizeRootPane(Window window) {
        super();
        if (window == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        this.window = window;
    }

    public void setBounds(int x, int y, int width, int height) {
        final Dimension minSize = this.getMinimumSize();
        if (log.isDebugEnabled()) {
            log.debug("target: " + width + "x" + height);
            log.debug("minSize: " + minSize);
        }
        if (width < minSize.width || height < minSize.height) {
            final Dimension size = window.getSize();
            if (log.isDebugEnabled()) {
                log.debug("current: " + size);
            }
            if (width < minSize.width) {
                // Example: minimum width 400, requested 350, window 380 wide; the window grows by
                // 50 to 430 and the pane gets width 400.
                size.width += minSize.width - width;
                width = minSize.width;
            }
            if (height < minSize.height) {
                size.height += minSize.height - height;
                height = minSize.height;
            }
            if (log.isDebugEnabled()) {
                log.debug("resize to: " + size);
            }
            // Grown past the usable screen's right edge, the window moves left, at most to the screen's left edge.
            final Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            // Example: usable screen at x 0 and 1280 wide, window at x 900 and now 430 wide;
            // min(900, 850) moves it to x 850, and max never lets it go left of 0.
            window.setBounds(Math.max(screen.x, Math.min(window.getX(), screen.x + screen.width - size.width)), window.getY(), size.width, size.height);
        }
        super.setBounds(x, y, width, height);
    }
}
