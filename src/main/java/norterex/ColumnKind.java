package norterex;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The style of a table column: DEFAULT text, the NAME column shown bold, and the MESSAGE column.
 */
public enum ColumnKind {
	DEFAULT(Font.PLAIN),
	NAME(Font.BOLD),
	MESSAGE(Font.PLAIN);

	private final int fontStyle;

	ColumnKind(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	/** Cells are left-aligned with the column's font style. */
	public void apply(JLabel label) {
		label.setHorizontalAlignment(SwingConstants.LEADING);
		Font font = label.getFont();
		if (font != null && font.getStyle() != fontStyle) {
			label.setFont(font.deriveFont(fontStyle));
		}
	}

	public void apply(BaseCellRenderer renderer) {
		apply((JLabel) renderer);
	}

	/** Headers are left-aligned like their cells. */
	public void applyHeaderStyle(JLabel label) {
		label.setHorizontalAlignment(SwingConstants.LEADING);
	}
}
