package norterex;

import java.awt.Color;

/**
 * Colors of the commit graph rows.
 */
public interface ColorScheme2 {
	/**
	 * Background of a row's graph cell.
	 */
	Color getCellColor(RowItem row, boolean hasFocus, boolean selected, boolean active);

	/**
	 * Color of text without a row.
	 */
	Color getDefaultColor(boolean selected);

	/**
	 * Foreground of a row.
	 */
	Color getRowColor(RowItem row, boolean selected);
}
