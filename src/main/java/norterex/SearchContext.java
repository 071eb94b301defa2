package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * The look of the compare and merge panes: the font of the font settings, the tab width of the
 * comparator settings and the background of the colour settings.
 */
public class SearchContext implements ToolContext {

	@NotNull
	private final BuiltinComparators options;
	@NotNull
	private final FontSettings fontSettings;
	@NotNull
	private final MergeColorSettings colors;

	public SearchContext(@NotNull BuiltinComparators options, @NotNull FontSettings fontSettings, @NotNull MergeColorSettings colors) {
		this.options = options;
		this.fontSettings = fontSettings;
		this.colors = colors;
	}

	public FontSettingsSource getSettings() {
		return fontSettings;
	}

	public Color getTextColor() {
		return Color.BLACK;
	}

	public Color getHighlightColor() {
		return null;
	}

	public Color getBackground() {
		return colors.getLeftBackground();
	}

	public Color getCaretColor() {
		return Color.BLACK;
	}

	public Color getGridColor() {
		return EditorColors.GRID;
	}

	public int getTabSize() {
		return options.getTabWidth();
	}

	public TextFont getFont() {
		return TextFonts.DEFAULT;
	}
}
