package norterex;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table of files with a check box each: the user chooses some of the files it is loaded with.
 * The callback hears of every change of the choice, with the selector as value.
 */
final class FileSelector {

	private final List<RepoEntry2> entries = new ArrayList<RepoEntry2>();
	private final List<FileKind> kinds = new ArrayList<FileKind>();
	private final List<Boolean> checked = new ArrayList<Boolean>();
	private final FilesModel model = new FilesModel();
	@Nullable
	private ValueCallback callback;

	/**
	 * The table in a scroll pane of the given preferred height and width, added to parent, with an
	 * optional tooltip.
	 */
	@NotNull
	public JComponent createView(int height, int width, @Nullable String tooltip, @NotNull JComponent parent) {
		JTable table = new JTable(model);
		table.getColumnModel().getColumn(0).setMaxWidth(30);
		table.getColumnModel().getColumn(2).setPreferredWidth(80);
		table.getColumnModel().getColumn(2).setMaxWidth(120);
		table.setFillsViewportHeight(true);
		if (tooltip != null) {
			table.setToolTipText(tooltip);
		}
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (callback != null) {
					callback.accept(FileSelector.this);
				}
			}
		});
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(width, height));
		parent.add(scroll);
		return scroll;
	}

	public void load(@NotNull RepositoryFiles files, @NotNull TreeOptions options) {
		entries.clear();
		kinds.clear();
		checked.clear();
		for (RepoEntry2 entry : files.getEntries()) {
			entries.add(entry);
			kinds.add(files.getKind(entry));
			checked.add(Boolean.valueOf(options.isChecked()));
		}
		model.fireTableDataChanged();
	}

	public void setCallback(@Nullable ValueCallback callback) {
		this.callback = callback;
	}

	/** Whether no file is checked. */
	public boolean isEmpty() {
		return !checked.contains(Boolean.TRUE);
	}

	/** The checked files, or null when none is. */
	@Nullable
	public RepoSet getSelected() {
		List<RepoEntry2> chosen = new ArrayList<RepoEntry2>();
		for (int i = 0; i < entries.size(); i++) {
			if (checked.get(i).booleanValue()) {
				chosen.add(entries.get(i));
			}
		}
		return chosen.isEmpty() ? null : new RepoSet(chosen);
	}

	private final class FilesModel extends AbstractTableModel {
		public int getRowCount() {
			return entries.size();
		}

		public int getColumnCount() {
			return 3;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "" : column == 1 ? "Path" : "State";
		}

		@Override
		public Class getColumnClass(int column) {
			return column == 0 ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 0;
		}

		public Object getValueAt(int row, int column) {
			if (column == 0) {
				return checked.get(row);
			}
			if (column == 1) {
				return entries.get(row).getPath().getPath();
			}
			FileKind kind = kinds.get(row);
			return kind != null ? kind.toString() : "";
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column == 0) {
				checked.set(row, (Boolean) value);
				fireTableCellUpdated(row, column);
			}
		}
	}
}
