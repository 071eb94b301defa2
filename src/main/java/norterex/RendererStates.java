package norterex;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Colours and borders of table cell stamps for their state: enabled, selected, drop target,
 * focused, in a focused table, odd row.
 */
public final class RendererStates {

	private static final RendererStates INSTANCE = new RendererStates();

	private static final Border NO_FOCUS_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

	public static RendererStates instance() {
		return INSTANCE;
	}

	private RendererStates() {
	}

	public void apply(JComponent component, boolean enabled, boolean selected, boolean dropTarget, boolean hasFocus,
			boolean tableFocused, boolean oddRow) {
		Color background;
		Color foreground;
		if (selected || dropTarget) {
			// An unfocused table shows its selection in the inactive colours where the look and
			// feel has them.
			background = color(tableFocused ? "Table.selectionBackground" : "Table.selectionInactiveBackground", "Table.selectionBackground");
			foreground = color(tableFocused ? "Table.selectionForeground" : "Table.selectionInactiveForeground", "Table.selectionForeground");
		} else {
			background = oddRow ? color("Table.alternateRowColor", "Table.background") : color("Table.background", null);
			foreground = color("Table.foreground", null);
		}
		if (!enabled) {
			foreground = color("Label.disabledForeground", "Table.foreground");
		}
		component.setBackground(background);
		component.setForeground(foreground);
		Border border = hasFocus ? UIManager.getBorder(selected ? "Table.focusSelectedCellHighlightBorder" : "Table.focusCellHighlightBorder") : null;
		component.setBorder(border != null ? border : NO_FOCUS_BORDER);
	}

	private static Color color(String key, String fallbackKey) {
		Color color = UIManager.getColor(key);
		if (color == null && fallbackKey != null) {
			color = UIManager.getColor(fallbackKey);
		}
		return color;
	}
}
