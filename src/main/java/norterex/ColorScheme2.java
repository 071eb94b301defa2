package norterex;

import java.awt.Color;

/**
 * Colors of the commit graph rows.
 */
public interface ColorScheme2 {
	/**
	 * Background of a row, compared with the row of head.
	 */
	Color getColor(RowItem row, RowItem head, boolean selected, boolean hasFocus);

	/**
	 * Background of a ref marker of a row.
	 */
	Color getMarkerColor(RowItem row, Marker marker, boolean hasFocus);

	/**
	 * Foreground of a row.
	 */
	Color getRowColor(RowItem row, boolean selected);

	Color getSelectionColor(RowItem row, boolean selected, boolean hasFocus);

	/**
	 * Color of text without a row.
	 */
	Color getDefaultColor(boolean selected);

	/**
	 * Background of a row's graph cell.
	 */
	Color getCellColor(RowItem row, boolean hasFocus, boolean selected, boolean active);

	Color getTextColor(RowItem row, boolean selected, boolean hasFocus);

	Color getTextColorFor(RowItem row, boolean selected, boolean active, boolean focused);
}
