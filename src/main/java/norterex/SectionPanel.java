/*
 * Edits working copies of the comparators through a table, Add and Remove buttons, and pattern,
 * type, command and parameters fields for the selected row. loadSettings and saveSettings reach
 * the table and fields, so createComponent must have run before them. Every change of row takes
 * two steps: storeSelected writes the fields into the row recorded in selectedRow, then
 * showSelected fills the fields from the new row and records it. The updating flag makes
 * storeSelected return while showSelected is filling the fields. saveSettings stores pending
 * edits, then clears the settings' comparator list and adds the copies.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the file comparators: a list of file name patterns, each with how matching files are
 * compared (built in, with an external compare tool, or each file with an external tool) and the
 * external tool's command and parameters. The first matching pattern applies.
 */
final class SectionPanel {

	/**
	 * Index order is shared: 0 built in, 1 external compare, 2 external tool per file;
	 * typeButtons, showSelected, storeSelected and the table's second column all use these
	 * indices.
	 */
	private static final String[] TYPES = {"Built-in", "External compare", "External tool per file"};

	private final int width;
	private final List<FileCompareSettings> comparators = new ArrayList<FileCompareSettings>();
	private final ComparatorTableModel tableModel = new ComparatorTableModel();
	private JTable table;
	private JTextField patternField;
	private final JRadioButton[] typeButtons = new JRadioButton[TYPES.length];
	private JTextField commandField;
	private JTextField parametersField;
	private JButton addButton;
	private JButton removeButton;
	private JLabel patternLabel;
	private JLabel commandLabel;
	private JLabel parametersLabel;
	/**
	 * True only while showSelected fills the fields; storeSelected returns while it is set.
	 */
	private boolean updating;

	/**
	 * @param owner the page's dialog owner
	 * @param width the preferred width of the comparator list
	 */
	SectionPanel(@NotNull DialogOwner owner, int width) {
		this.width = width;
	}

	@NotNull
	JComponent createComponent(@NotNull Container container) {
		JComponent panel = ComponentFactory3.addPanel(container);
		table = new JTable(tableModel);
		// Single selection, because the fields below edit exactly one comparator.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(table);
		panel.add(scrollPane);
		DialogLayout.setPreferredSize(scrollPane, new Dimension(width, 120));
		JComponent buttons = ComponentFactory3.addPanel(panel);
		addButton = new JButton("Add");
		removeButton = new JButton("Remove");
		buttons.add(addButton);
		buttons.add(removeButton);
		patternLabel = ComponentFactory3.addTextLabel("File patterns:", panel);
		patternField = ComponentFactory3.addTextField(panel);
		JComponent typePanel = ComponentFactory3.addPanel(panel);
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < TYPES.length; i++) {
			typeButtons[i] = new JRadioButton(TYPES[i]);
			group.add(typeButtons[i]);
			typePanel.add(typeButtons[i]);
		}
		commandLabel = ComponentFactory3.addTextLabel("Command:", panel);
		commandField = ComponentFactory3.addTextField(panel);
		parametersLabel = ComponentFactory3.addTextLabel("Parameters:", panel);
		parametersField = ComponentFactory3.addTextField(panel);

		// Even row and column indices hold components and odd ones are spacing or padding; row 0
		// is the only stretching row, so the table takes any extra height.
		GridBuilder builder = new GridBuilder(panel);
		builder.addFixedColumn();
		builder.addDefaultColumnSpacing();
		builder.addStretchColumn();
		builder.addStretchRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.addDefaultRowSpacing();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.placeComponentSpan(scrollPane, 0, 0, 1, 3);
		builder.placeComponentSpan(buttons, 2, 0, 1, 3);
		builder.placeComponent(patternLabel, 4, 0);
		builder.placeComponent(patternField, 4, 2);
		builder.placeComponent(typePanel, 6, 2);
		builder.placeComponent(commandLabel, 8, 0);
		builder.placeComponent(commandField, 8, 2);
		builder.placeComponent(parametersLabel, 10, 0);
		builder.placeComponent(parametersField, 10, 2);

		// storeSelected runs first because selectedRow still names the row that was shown;
		// showSelected then moves to the new row. Adjusting events are skipped so a drag stores
		// only once.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					storeSelected();
					showSelected();
				}
			}
		});
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				storeSelected();
				comparators.add(new FileCompareSettings());
				tableModel.fireTableDataChanged();
				// Selecting the new last row fires the listener above, which shows the new
				// comparator's fields.
				table.getSelectionModel().setSelectionInterval(comparators.size() - 1, comparators.size() - 1);
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if (row >= 0) {
					comparators.remove(row);
					// Reset before the table event clears the selection, so the listener cannot
					// write the removed row's fields into the comparator that moved into its
					// index.
					selectedRow = -1;
					tableModel.fireTableDataChanged();
					showSelected();
				}
			}
		});
		// With no row selected yet, this shows empty, disabled fields.
		showSelected();
		return panel;
	}

	void registerMnemonics(@NotNull MnemonicAssigner assigner) {
		assigner.addButton(addButton);
		assigner.addButton(removeButton);
		for (JRadioButton button : typeButtons) {
			assigner.addButton(button);
		}
		assigner.addLabel(patternLabel);
		assigner.addLabel(commandLabel);
		assigner.addLabel(parametersLabel);
	}

	/** Shows copies of the comparators; saveSettings writes the edited copies back. */
	void loadSettings(@NotNull FileComparatorSettings settings) {
		comparators.clear();
		for (Object each : settings.getComparators()) {
			FileCompareSettings original = (FileCompareSettings) each;
			// A new tool and a new settings object per entry, so edits stay off the loaded
			// comparators until saveSettings.
			ExternalFileCompare tool = new ExternalFileCompare();
			tool.setCommand(original.getExternalFileCompare().getCommand());
			tool.setParameters(original.getExternalFileCompare().getParameters());
			FileCompareSettings copy = FileCompareSettings.create(tool, original.isExternalCompare());
			copy.setFilePattern(original.getFilePattern());
			// The per-file flag is not part of create, so it is set separately.
			if (original.isCompareByPattern()) {
				copy.setCompareByPattern();
			}
			comparators.add(copy);
		}
		tableModel.fireTableDataChanged();
		showSelected();
	}

	void saveSettings(@NotNull FileComparatorSettings settings) {
		// Takes the last typed values first, or they would be lost if no selection change
		// followed.
		storeSelected();
		settings.getComparators().clear();
		settings.getComparators().addAll(comparators);
	}

	private void showSelected() {
		int row = table.getSelectedRow();
		boolean selected = row >= 0 && row < comparators.size();
		updating = true;
		try {
			FileCompareSettings comparator = selected ? comparators.get(row) : null;
			patternField.setText(comparator != null ? comparator.getFilePattern() : "");
			// External compare wins over per-file; no row or neither flag selects built in (0).
			int type = comparator == null ? 0 : comparator.isExternalCompare() ? 1 : comparator.isCompareByPattern() ? 2 : 0;
			typeButtons[type].setSelected(true);
			commandField.setText(comparator != null ? comparator.getExternalFileCompare().getCommand() : "");
			parametersField.setText(comparator != null ? comparator.getExternalFileCompare().getParameters() : "");
		} finally {
			updating = false;
		}
		patternField.setEnabled(selected);
		for (JRadioButton button : typeButtons) {
			button.setEnabled(selected);
		}
		commandField.setEnabled(selected);
		parametersField.setEnabled(selected);
		removeButton.setEnabled(selected);
		// Records the row now shown so the next storeSelected writes into it; -1 when nothing is
		// selected.
		selectedRow = row;
	}

	private int selectedRow = -1;

	/** Takes the edited fields into the comparator shown. */
	private void storeSelected() {
		// Also returns when the row no longer exists, for example after the list shrank.
		if (updating || selectedRow < 0 || selectedRow >= comparators.size()) {
			return;
		}
		FileCompareSettings comparator = comparators.get(selectedRow);
		String pattern = patternField.getText().trim();
		// A blank pattern is stored as "*": "  " trims to "" and becomes "*".
		comparator.setFilePattern(pattern.length() > 0 ? pattern : "*");
		if (typeButtons[1].isSelected()) {
			comparator.setExternalCompare();
		} else if (typeButtons[2].isSelected()) {
			comparator.setCompareByPattern();
		} else {
			comparator.setCompareTypeNone();
		}
		String command = commandField.getText().trim();
		// Blank command or parameters are stored as null, not as an empty string.
		comparator.getExternalFileCompare().setCommand(command.length() > 0 ? command : null);
		String parameters = parametersField.getText().trim();
		comparator.getExternalFileCompare().setParameters(parameters.length() > 0 ? parameters : null);
		// Repaints the row so the table shows the new pattern and type.
		tableModel.fireTableRowsUpdated(selectedRow, selectedRow);
	}

	/** The comparators with their patterns and types. */
	private final class ComparatorTableModel extends AbstractTableModel {
		public int getRowCount() {
			return comparators.size();
		}

		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "File Patterns" : "Compare";
		}

		public Object getValueAt(int row, int column) {
			FileCompareSettings comparator = comparators.get(row);
			if (column == 0) {
				return comparator.getFilePattern();
			}
			// Same type mapping as in showSelected.
			return TYPES[comparator.isExternalCompare() ? 1 : comparator.isCompareByPattern() ? 2 : 0];
		}
	}
}
