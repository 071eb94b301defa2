/*
 * Two list models hold the visible and hidden column names, filled from the table state in the
 * constructor before any content is built. The Show, Hide, Move Up and Move Down buttons edit only
 * these models. The state is touched only when showDialog returns after a confirm: it compares the
 * lists with the state's stored names and then clears the state, writes the lists or leaves them
 * alone.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses the columns of a table: the visible columns in their order and the hidden ones. On OK
 * the choice is written to the table state; with defaultsButton the table can be set back to its
 * default columns. The caller reloads its table settings (TableUiSettings) from the state.
 */
final class TableColumnsDialog extends AbstractButtonPanel {

	@NotNull
	private final TableState state;
	private final boolean defaultsButton;
	@Nullable
	private final String description;
	private final DefaultListModel visibleModel = new DefaultListModel();
	private final DefaultListModel hiddenModel = new DefaultListModel();
	/**
	 * Set by the Defaults button and reset to false by any later move or shift, so a clear happens
	 * only if nothing was edited after Defaults.
	 */
	private boolean reset;
	/**
	 * Stays false on cancel and when the confirmed lists equal the stored ones without a pending
	 * reset.
	 */
	private boolean changed;

	public TableColumnsDialog(@NotNull TableState state, boolean defaultsButton, @Nullable String description, @NotNull TableUiSettings settings, @NotNull DialogOwner owner) {
		super(owner);
		this.state = state;
		this.defaultsButton = defaultsButton;
		this.description = description;
		setTitle("Table Columns");
		fill(state.getVisibleNames(), state.getHiddenNames());
	}

	/** Shows the dialog; true when the user confirmed it. */
	public boolean showDialog() {
		show();
		if (!isConfirmed()) {
			return false;
		}
		// Snapshots of the edited models, in list order, compared as lists so that a changed
		// column order also counts as a change.
		List visible = Collections.list(visibleModel.elements());
		List hidden = Collections.list(hiddenModel.elements());
		// Defaults refills the lists from the stored names, so right after it the lists match the
		// state and this branch clears the state instead of writing.
		if (reset && visible.equals(new ArrayList(state.getVisibleNames())) && hidden.equals(new ArrayList(state.getHiddenNames()))) {
			state.clear();
			changed = true;
		}
		else if (!visible.equals(new ArrayList(state.getVisibleNames())) || !hidden.equals(new ArrayList(state.getHiddenNames()))) {
			// Example: visible [A, B] and hidden [C], then Show with C selected gives visible [A,
			// B, C], which differs, so it is written.
			state.write(visible, hidden);
			changed = true;
		}
		return true;
	}

	/** Whether the confirmed dialog changed the table's columns. */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Replaces both models' contents; used by the constructor and by Defaults.
	 */
	private void fill(@NotNull List visible, @NotNull List hidden) {
		visibleModel.clear();
		for (Object name : visible) {
			visibleModel.addElement(name);
		}
		hiddenModel.clear();
		for (Object name : hidden) {
			hiddenModel.addElement(name);
		}
	}

	@NotNull
	@Override
	protected JComponent buildContent2(@NotNull Container parent) {
		final JList visibleList = new JList(visibleModel);
		final JList hiddenList = new JList(hiddenModel);
		visibleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hiddenList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
		buttons.add(button("Show", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(hiddenList, hiddenModel, visibleModel, visibleList);
			}
		}));
		buttons.add(button("Hide", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// the last visible column stays
				if (visibleModel.size() > 1) {
					move(visibleList, visibleModel, hiddenModel, hiddenList);
				}
			}
		}));
		buttons.add(button("Move Up", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shift(visibleList, -1);
			}
		}));
		buttons.add(button("Move Down", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shift(visibleList, 1);
			}
		}));
		if (defaultsButton) {
			buttons.add(button("Defaults", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The table's defaults are set when the dialog is confirmed.
					reset = true;
					fill(state.getVisibleNames(), state.getHiddenNames());
				}
			}));
		}

		JPanel lists = new JPanel(new GridLayout(1, 2, 8, 0));
		lists.add(titled("Visible columns:", visibleList));
		lists.add(titled("Hidden columns:", hiddenList));
		JPanel buttonColumn = new JPanel(new BorderLayout());
		buttonColumn.add(buttons, BorderLayout.NORTH);

		JPanel panel = new JPanel(new BorderLayout(8, 8));
		if (description != null) {
			panel.add(new JLabel(description), BorderLayout.NORTH);
		}
		panel.add(lists, BorderLayout.CENTER);
		panel.add(buttonColumn, BorderLayout.EAST);
		parent.add(panel);
		return panel;
	}

	@NotNull
	private static JButton button(@NotNull String text, @NotNull ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	@NotNull
	private static JComponent titled(@NotNull String title, @NotNull JList list) {
		JPanel panel = new JPanel(new BorderLayout(0, 4));
		panel.add(new JLabel(title), BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setBorder(BorderFactory.createEtchedBorder());
		panel.add(scroll, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Does nothing without a selection in the source list.
	 */
	private void move(@NotNull JList fromList, @NotNull DefaultListModel from, @NotNull DefaultListModel to, @NotNull JList toList) {
		int index = fromList.getSelectedIndex();
		if (index < 0) {
			return;
		}
		reset = false;
		Object name = from.remove(index);
		// The moved name goes to the end of the target list and becomes its selection.
		to.addElement(name);
		toList.setSelectedIndex(to.size() - 1);
		if (from.size() > 0) {
			// Keeps a selection in the source at the same index or its new last row. For example,
			// removing index 2 from [A, B, C] leaves two rows, so index min(2, 1) = 1 is selected.
			fromList.setSelectedIndex(Math.min(index, from.size() - 1));
		}
	}

	/**
	 * Works on visibleModel whatever list is passed; both callers pass visibleList.
	 */
	private void shift(@NotNull JList list, int delta) {
		int index = list.getSelectedIndex();
		int target = index + delta;
		// Moves at the ends do nothing. For example, index 0 with delta -1 gives target -1, and
		// the last row with delta 1 gives target equal to the size.
		if (index < 0 || target < 0 || target >= visibleModel.size()) {
			return;
		}
		reset = false;
		Object name = visibleModel.remove(index);
		visibleModel.add(target, name);
		list.setSelectedIndex(target);
	}
}
