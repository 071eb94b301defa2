package norterex;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows list items by the text the subclass gives for them; null shows as an empty row.
 */
abstract class AbstractNameProvider<T> extends DefaultListCellRenderer {

	protected abstract String describeStash(T item);

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		final String text = value != null ? describeStash((T) value) : "";
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
