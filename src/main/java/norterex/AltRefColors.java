/*
 * Alternate singleton colour scheme that overrides the two RefColors hooks, so highlighted rows
 * get the table foreground and all others get the inactive-text colour.
 */
package norterex;

import java.awt.Color;

import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

public final class AltRefColors extends RefColors {
    public static final AltRefColors instance = new AltRefColors();

    /**
     * Read once from UIManager when the class loads, so later look-and-feel changes are not picked
     * up.
     */
    private static final Color inactiveForeground = UIManager.getColor("textInactiveText");
    private static final Color activeForeground = UIManager.getColor("Table.foreground");

    private AltRefColors() {
    }

    @Override
    protected Color getFallbackColor(@NotNull RowItem nodeX, RowItem nodeY) {
        // The active colour needs a non-null second row and both rows highlighted; otherwise the
        // inactive colour is used.
        return nodeY != null && nodeX.isHighlighted() && nodeY.isHighlighted() ? activeForeground : inactiveForeground;
    }

    @Override
    public @NotNull Color getForegroundFor(@NotNull RowItem node) {
        Color color = node.isHighlighted() ? activeForeground : inactiveForeground;
        if (color == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return color;
    }
}
