/*
 * Paints nothing but reports a fixed size, so it holds an icon's space; emptyLike copies another
 * icon's size.
 */
package norterex;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public final class EmptyIcon implements Icon {

    private final int height;
    private final int width;

    public static Icon emptyLike(Icon other) {
        return new EmptyIcon(other.getIconHeight(), other.getIconWidth());
    }

    /**
     * Height comes first, then width.
     */
    public EmptyIcon(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public void paintIcon(Component component, Graphics g, int x, int y) {
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
}
