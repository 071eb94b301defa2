/*
 * Static helpers that shade a component's background and swap a border for a blank one of the same
 * size.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class ComponentStyles {
    public static Color brighterBackground(Component component) {
        return component.getBackground().brighter();
    }

    public static Color darkerBackground(Component component) {
        return component.getBackground().darker();
    }

    public static Border toEmptyBorder(Border border) {
        // Null stays null; otherwise an EmptyBorder with the same insets keeps the spacing but
        // paints nothing.
        if (border == null)
            return null;
        else
            return new EmptyBorder(border.getBorderInsets(null));
    }
}
