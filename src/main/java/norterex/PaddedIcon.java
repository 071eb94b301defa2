/*
 * Draws icons at an offset inside a larger box. toCenteredImageIcon paints an icon centered on a
 * new image of the outer size and wraps it as an ImageIcon; a PaddedIcon reports its stored size
 * and paints the wrapped icon shifted by its offsets.
 */
package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PaddedIcon implements Icon {
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private Icon icon;

    public static ImageIcon toCenteredImageIcon(int outerWidth, int outerHeight, Icon icon) {
        BufferedImage image = new BufferedImage(outerWidth, outerHeight, 2);
        Graphics2D g = image.createGraphics();
        try {
            // Integer division: a 16-wide icon in a 21-wide box starts at x 2.
            icon.paintIcon(null, g, (outerWidth - icon.getIconWidth()) / 2, (outerHeight - icon.getIconHeight()) / 2);
        } finally {
            g.dispose();
        }
        return new ImageIcon(image);
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component component, Graphics g, int x, int y) {
        icon.paintIcon(component, g, x + offsetX, y + offsetY);
    }
}
