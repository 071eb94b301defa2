/*
 * Draws two icons side by side, the right one offset pixels after the left, each centered
 * vertically in the taller height.
 */
package norterex;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class PairIcon implements Icon {

    private final int width;
    private final int height;
    private final int secondX;
    private final int yOffset;
    private Icon leftIcon;
    private Icon rightIcon;

    /**
     * Example: a 16x16 left icon, an 8x8 right icon and offset 4 give width 28 and height 16. The
     * right icon is drawn at x+20 and 4 pixels lower. A negative offset makes the icons overlap.
     */
    public PairIcon(Icon leftIcon, Icon rightIcon, int offset) {
        height = Math.max(leftIcon.getIconHeight(), rightIcon.getIconHeight());
        secondX = leftIcon.getIconWidth() + offset;
        // Fixed at -1, so paintIcon always centers the right icon.
        yOffset = -1;
        width = leftIcon.getIconWidth() + rightIcon.getIconWidth() + offset;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component component, Graphics g, int x, int y) {
        if (leftIcon != null) {
            int middle = leftIcon.getIconHeight();
            int offset = (height - middle) / 2;
            leftIcon.paintIcon(component, g, x, y + offset);
        }
        if (rightIcon != null) {
            int middle = rightIcon.getIconHeight();
            int offset = yOffset >= 0 ? yOffset : (height - middle) / 2;
            rightIcon.paintIcon(component, g, x + secondX, y + offset);
        }
    }
}
