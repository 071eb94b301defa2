/*
 * Default colour scheme for graph table rows, labels, ref markers and counts. Its colours come
 * from UIManager keys and fixed blends, read once into static fields when the class loads. The
 * public methods choose a colour by focus, selection and row status, and throw
 * IllegalStateException when the chosen colour is null; the unannotated wrappers only forward to
 * them. AltRefColors changes just the two protected hooks, getForegroundFor and getFallbackColor.
 */
package norterex;

import java.awt.Color;

import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

public class RefColors implements ColorScheme2 {
    /**
     * Shared instance; because the constructor is protected, only subclasses and same-package code
     * can make more.
     */
    public static final RefColors instance = new RefColors();

    private static final Color defaultBackground = UIManager.getColor("Table.background");
    private static final Color inactiveText = UIManager.getColor("textInactiveText");

    private static final Color unselectedBackground = UIManager.getColor("Table.background");
    private static final Color selectedBackground = UIManager.getColor("Table.selectionBackground");

    private static final Color activeSelectionBackground = getSelectionBackground();
    private static final Color selectedForeground = UIManager.getColor("Table.selectionForeground");
    private static final Color foreground = UIManager.getColor("Table.foreground");
    private static final Color selectedTextColor = selectedForeground;
    private static final Color textColor = UIManager.getColor("Table.foreground");

    /**
     * Pale marker tints, used by getTagColor: orange for tags, yellow for remote refs, green for
     * all others.
     */
    private static final Color orangeTint = ColorUtils.blend(Color.ORANGE, Color.WHITE, 0.75);
    private static final Color greenTint = ColorUtils.blend(Color.GREEN, Color.WHITE, 0.85);
    private static final Color yellowTint = ColorUtils.blend(Color.YELLOW, Color.WHITE, 0.85);

    /**
     * Used for selected counts and for selected cells without focus.
     */
    private static final Color greenHighlight = ColorUtils.blend(Color.GREEN, 0.5, 0.5);
    private static final Color redHighlight = ColorUtils.blend(Color.RED, 0.3, 1.0);

    protected RefColors() {
    }

    /**
     * Checks in this order: without focus, the inactive-text colour; with focus and no row, the
     * selected foreground or the head row's fallback colour; for an inactive row, light gray;
     * otherwise the selected foreground or the row's fallback colour. A null colour falls through
     * to the exception.
     */
    public @NotNull Color getRowBackground(RowItem node, RowItem head, boolean selected, boolean hasFocus) {
        if (!hasFocus) {
            Color textInactiveText = inactiveText;
            if (textInactiveText != null) return textInactiveText;
        } else if (node == null) {
            // With no row, head is required and passed as the first argument, with a null second
            // row.
            Color color = selected ? selectedForeground : getFallbackColor(Assertions.notNull(head), node);
            if (color != null) return color;
        } else if (!node.getStatus().isActive()) {
            Color color = Color.LIGHT_GRAY;
            if (color != null) return color;
        } else {
            Color color = selected ? selectedForeground : getFallbackColor(node, head);
            if (color != null) return color;
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    /**
     * Follows the same order as getRowBackground, but an active row uses selectedTextColor when
     * animStep is set and getForegroundFor otherwise.
     */
    public @NotNull Color getLabelColor(@NotNull RowItem node, boolean animStep, boolean hasFocus) {

        if (!hasFocus) {
            Color textInactiveText = inactiveText;
            if (textInactiveText != null) return textInactiveText;
        } else if (!node.getStatus().isActive()) {
            Color lightGray = Color.lightGray;
            if (lightGray != null) return lightGray;
        } else {
            Color color = animStep ? selectedTextColor : getForegroundFor(node);
            if (color != null) return color;
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    /**
     * Only a row that is both selected and active gets a selection colour; focused then picks the
     * focused or the unfocused selection background.
     */
    public @NotNull Color getSelectionColor(@NotNull RowItem node, boolean selected, boolean active, boolean focused) {
        if (selected && active) {
            Color color = focused ? selectedBackground : activeSelectionBackground;
            if (color != null) return color;
        } else {
            Color color = unselectedBackground;
            if (color != null) return color;
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    /**
     * Tag is checked before remote; any other ref must have equal full and short names, or the
     * assertion fails.
     */
    public @NotNull Color getTagColor(@NotNull RowItem node, @NotNull Marker marker, boolean hasFocus) {

        if (!hasFocus) {
            Color color = defaultBackground;
            if (color != null) return color;
        } else if (marker.getRef().isTag()) {
            Color color = orangeTint;
            if (color != null) return color;
        } else if (marker.getRef().isRemote()) {
            Color color = yellowTint;
            if (color != null) return color;
        } else {
            Assertions.assertEquals(marker.getRef().getFullName(), marker.getRef().getShortName());
            Color color = greenTint;
            if (color != null) return color;
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    public @NotNull Color getForeground(@NotNull RowItem node, boolean selected) {
        Color color = selected ? textColor : inactiveText;
        if (color == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return color;
    }

    public @NotNull Color getCountColor(boolean selected) {
        Color color = selected ? greenHighlight : inactiveText;
        if (color == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return color;
    }

    /**
     * Forwards selected as the animStep argument of getLabelColor.
     */
    public @NotNull Color getDisplayColor(@NotNull RowItem node, boolean selected, boolean hasFocus) {
        Color color = getLabelColor(node, selected, hasFocus);
        if (color == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return color;
    }

    /**
     * Unselected cells get the plain background; selected cells without focus get redHighlight;
     * with focus, active picks the focused selection background.
     */
    public @NotNull Color getGraphColor(@NotNull RowItem node, boolean hasFocus, boolean selected, boolean active) {

        if (!selected) {
            Color color = unselectedBackground;
            if (color != null) return color;
        } else if (!hasFocus) {
            Color color = redHighlight;
            if (color != null) return color;
        } else {
            Color color = active ? selectedBackground : activeSelectionBackground;
            if (color != null) return color;
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    /**
     * The unannotated methods below forward to the checked ones: the three-argument
     * getSelectionColor maps to getDisplayColor, and getTextColorFor maps to the four-argument
     * getSelectionColor.
     */
    public Color getColor(RowItem row, RowItem head, boolean selected, boolean hasFocus) {
        return getRowBackground(row, head, selected, hasFocus);
    }

    public Color getMarkerColor(RowItem row, Marker marker, boolean hasFocus) {
        return getTagColor(row, marker, hasFocus);
    }

    public Color getSelectionColor(RowItem row, boolean selected, boolean hasFocus) {
        return getDisplayColor(row, selected, hasFocus);
    }

    public Color getTextColor(RowItem row, boolean selected, boolean hasFocus) {
        return getLabelColor(row, selected, hasFocus);
    }

    public Color getTextColorFor(RowItem row, boolean selected, boolean active, boolean focused) {
        return getSelectionColor(row, selected, active, focused);
    }

    public Color getCellColor(RowItem row, boolean hasFocus, boolean selected, boolean active) {
        return getGraphColor(row, hasFocus, selected, active);
    }

    public Color getDefaultColor(boolean selected) {
        return getCountColor(selected);
    }

    public Color getRowColor(RowItem row, boolean selected) {
        return getForeground(row, selected);
    }

    /**
     * Hook for an active row's label colour; by default it returns the table foreground.
     */
    protected Color getForegroundFor(@NotNull RowItem node) {
        return foreground;
    }

    /**
     * Hook for a focused, unselected row's colour; by default it returns the first row's own
     * colour and does not use the second.
     */
    protected Color getFallbackColor(@NotNull RowItem red, RowItem blue) {
        return red.getColor();
    }

    /**
     * When Platform.isFocusSupported() is false, the look and feel's unfocused selection colour is
     * preferred if it defines one; otherwise the normal selection background is used.
     */
    private static Color getSelectionBackground() {
        Color color = null;
        if (!Platform.isFocusSupported())
            color = UIManager.getColor("Table.selectionBackgroundUnFocused");
        return color != null ? color : UIManager.getColor("Table.selectionBackground");
    }
}
