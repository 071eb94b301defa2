package norterex;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows list items by name, with the icon of items that have one.
 */
public class ListItemRenderer extends DefaultListCellRenderer {
	public ListItemRenderer() {
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Object shown = value instanceof NamedItem ? ((NamedItem) value).getName() : value;
		super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
		setIcon(value instanceof IconProvider ? ((IconProvider) value).getIcon() : null);
		return this;
	}
}
