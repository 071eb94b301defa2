package norterex;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders the repository entries of a combo box list: the subclass writes each entry's text to a
 * TableCellWriter.
 */
abstract class ItemRenderer extends DefaultListCellRenderer {
	protected abstract void addCommitId(RepositoryEntry entry, boolean selected, TableCellWriter writer);

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		JLabel label = (JLabel) super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
		if (value instanceof RepositoryEntry) {
			TableCellWriter writer = new TableCellWriter();
			addCommitId((RepositoryEntry) value, isSelected, writer);
			writer.applyTo(label);
		} else {
			label.setText(value != null ? String.valueOf(value) : "");
		}
		return label;
	}
}
