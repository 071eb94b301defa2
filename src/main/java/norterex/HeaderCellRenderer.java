/*
 * Renders table header cells by asking the header's own default renderer first. When that renderer
 * returns a JLabel, the default column style and header style are applied to it, its enabled state
 * follows the table, and it gets an icon from createIcon. The icon's color is the label foreground
 * or disabled color read once from UIManager. By default createIcon returns null, so no icon is
 * shown.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Renderer for table headers. It uses the default renderer of the header and applies the default column style to
 * the resulting label.
 */
public class HeaderCellRenderer implements TableCellRenderer {
	private final static Color enabledColor = UIManager.getColor("Label.foreground");
	private final static Color disabledColor = UIManager.getColor("Label.disabledForeground");
	private final ColumnKind style;

	public HeaderCellRenderer() {
		style = ColumnKind.DEFAULT;
	}

	public Component getTableCellRendererComponent(
			@NotNull JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		JTableHeader header = table.getTableHeader();
		if (header == null) {
			// A table without a header gets a blank label instead of an error.
			return new JLabel();
		}

		TableCellRenderer base = (TableCellRenderer) Assertions.notNull(header.getDefaultRenderer());
		Component res = base.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (res instanceof JLabel) {
			JLabel label = (JLabel) res;
			style.apply(label);
			style.applyHeaderStyle(label);

			boolean enabled = table.isEnabled();
			label.setEnabled(enabled);

			Icon icon = createIcon(enabled ? enabledColor : disabledColor);
			label.setIcon(icon);
			// Using the same icon when disabled keeps Swing from deriving a grayed copy; the color
			// chosen above already shows the state.
			label.setDisabledIcon(icon);
		}

		return res;
	}

	@Nullable
	protected Icon createIcon(Color color) {
		return null;
	}
}
