package norterex;

import java.awt.Insets;

import org.jetbrains.annotations.NotNull;

/**
 * The standard distances of the program's dialogs and panels, in pixels: the margins around a
 * dialog's content, the padding between related and the spacing between unrelated rows and
 * columns, and the gaps around icons and between sections.
 */
public final class LayoutDefaults {

	private static final LayoutDefaults instance = new LayoutDefaults();

	private static final int MARGIN = 12;
	private static final int PADDING = 4;
	private static final int SPACING = 8;
	private static final int SECTION_GAP = 16;

	private LayoutDefaults() {
	}

	@NotNull
	public static LayoutDefaults getInstance() {
		return instance;
	}

	@NotNull
	public static LayoutDefaults get() {
		return instance;
	}

	@NotNull
	public static LayoutDefaults current() {
		return instance;
	}

	/** The margins around a dialog's or page's content. */
	@NotNull
	public Insets getInsets() {
		return new Insets(MARGIN, MARGIN, MARGIN, MARGIN);
	}

	@NotNull
	public Insets getMargins() {
		return getInsets();
	}

	/** The distance between related rows, e.g. a label and its field. */
	public int getRowPadding() {
		return PADDING;
	}

	public int getColumnPadding() {
		return PADDING;
	}

	/** The distance between unrelated rows or columns. */
	public int getRowSpacing() {
		return SPACING;
	}

	public int getColumnSpacing() {
		return SPACING;
	}

	public int getRowGap() {
		return PADDING;
	}

	public int getColumnGap() {
		return PADDING;
	}

	public int getGap() {
		return PADDING;
	}

	public int getSpacing() {
		return SPACING;
	}

	public int getVerticalGap() {
		return SPACING;
	}

	/** The distance between a section and the one before it. */
	public int getSectionGap() {
		return SECTION_GAP;
	}

	/** The distance between an icon and the text next to it. */
	public int getIconGap() {
		return SPACING;
	}

	public int getIconSpacing() {
		return SPACING;
	}
}
