/*
 * Fixed look for the font preview editor around the given FontSettings: black text on white, no
 * highlight color (null), a caret in the background color, EditorColors.GRID grid lines, a tab
 * size of 8 and the default text font.
 */
package norterex;

import java.awt.Color;

class ColorScheme implements ToolContext {
    private final FontSettings settings;

    public ColorScheme(FontSettings settings) {
        this.settings = settings;
    }

    public FontSettingsSource getSettings() {
        return settings;
    }

    public Color getTextColor() {
        return Color.BLACK;
    }

    public Color getHighlightColor() {
        return null;
    }

    public Color getBackground() {
        return Color.WHITE;
    }

    public Color getCaretColor() {
        return this.getBackground();
    }

    public Color getGridColor() {
        return EditorColors.GRID;
    }

    public int getTabSize() {
        return 8;
    }

    public TextFont getFont() {
        return TextFonts.DEFAULT;
    }
}
