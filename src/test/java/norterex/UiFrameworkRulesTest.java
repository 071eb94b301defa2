/*
 * Exercises the program's Swing helpers with one rule per test: when a selection-bound action is
 * enabled and runs, how a MenuDefinition becomes a JMenu, how a file table sorts, what a bounded
 * number field reports, and how the status bar sizes its fields. The first three tests build their
 * table through fileTable, which wraps each path as a modified FileChange row of a one-column
 * TableModel. They read the row order back through names. The last two create their components on
 * the event dispatch thread through invokeAndWait.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UiFrameworkRulesTest {
	/** A table of changed files with the Name column, as the changed-files list of a commit. */
	private static DataTable fileTable(String... paths) {
		final List rows = new ArrayList();
		for (String path : paths) {
			final FileChange change = new FileChange(FilePath.of(path), EntryType.file);
			change.setModification(Modification.MODIFIED);
			rows.add(change);
		}
		final TableModel model = TableModel.create(Arrays.asList(new NameColumn()), false);
		final DataTable table = DataTable.create(model);
		model.setItems(rows);
		return table;
	}

	/**
	 * Reads the rows in the model's current item order, which is what the sort assertions compare;
	 * a row that is not a FileChange would fail the cast.
	 */
	private static List<String> names(DataTable table) {
		final List<String> result = new ArrayList<String>();
		for (Object row : ((TableModel) table.getModel()).getItems())
			result.add(((FileChange) row).getTarget().getPath());
		return result;
	}

	@Test(timeout = 60000)
	public void transferActionIsEnabledOnlyWithSelectionOnEnabledTableAndFlagAndRunsOnlyThen() {
		final DataTable table = fileTable("a.txt", "b.txt", "c.txt");
		final List moved = new ArrayList();
		// The anonymous subclass only records what it is handed, so moved shows exactly which rows
		// the action passed on.
		final TransferAction action = new TransferAction("Move", KeyStroke.getKeyStroke("ctrl M"), RowSelection.of(table)) {
			protected void moveItems(Collection items) {
				moved.addAll(items);
			}
		};
		// The item is created once and must follow the action's enabled state from then on, which
		// every later assert reads.
		final JMenuItem item = ButtonFactory.createMenuItem(action);
		assertFalse("no selection", item.isEnabled());
		// With nothing selected the action is disabled, and calling actionPerformed directly must
		// still not reach moveItems.
		action.actionPerformed(new ActionEvent(table, 0, "Move"));
		assertTrue("a disabled action does not run", moved.isEmpty());

		// Rows 1 and 2 are b.txt and c.txt, so two items are moved and b.txt is the first of them.
		table.setRowSelectionInterval(1, 2);
		assertTrue("the selection change re-evaluates the bound item", item.isEnabled());
		action.actionPerformed(new ActionEvent(table, 0, "Move"));
		assertEquals(2, moved.size());
		assertEquals("b.txt", ((FileChange) moved.get(0)).getTarget().getPath());

		table.setEnabled(false);
		// The selection change above re-evaluates the item on its own, but after disabling the
		// table the test calls refreshState itself before checking.
		action.refreshState();
		assertFalse("a disabled (busy) table disables the action", item.isEnabled());
		table.setEnabled(true);
		// The selection still covers two rows, so only the explicit flag can disable the item
		// here.
		action.setEnabled(false);
		assertFalse("the explicit flag wins over an applicable selection", item.isEnabled());
		action.setEnabled(true);
		assertTrue(item.isEnabled());
	}

	@Test(timeout = 60000)
	public void menuIsBuiltFromDefinitionWithLabelsAcceleratorsAndCleanSeparators() {
		final ActionKey commit = ActionKey.of("test.menu.commit");
		final ActionKey push = ActionKey.of("test.menu.push");
		final ActionKey fetch = ActionKey.of("test.menu.fetch");
		final ActionManager manager = new ActionManager();
		// Only commit gets a default key stroke; push keeps none, which the null accelerator on
		// its item checks.
		manager.createItem(commit, "Commit...", "Commit the staged changes").setKeyStroke(KeyStroke.getKeyStroke("ctrl K"));
		manager.createItem(push, "Push...", "Push commits");
		manager.createItem(fetch, "Fetch", "Fetch");
		final Window2 registry = new Window2();
		final Action3 commitAction = new Action3();
		registry.addAction(commit, commitAction, manager);
		registry.addAction(push, new Action3(), manager);
		// fetch has no action in this window: its entry is left out

		final MenuDefinition definition = new MenuDefinition("Repository");
		definition.addSeparator();
		definition.add(commit);
		definition.addSeparator();
		definition.addSeparator();
		definition.add(fetch);
		definition.addSeparator();
		definition.add(push);
		// A string entry is a placeholder, filled from the map passed to buildMenu; here windows
		// becomes one item for the single listed action.
		definition.add("windows");
		definition.addSeparator();
		definition.add(new MenuDefinition("Empty"));
		final Action3 window = new Action3("Window 1");
		final Map<String, List<Action3>> placeholders = new HashMap<String, List<Action3>>();
		placeholders.put("windows", Arrays.asList(window));

		// Traced: the leading separator is dropped, commit stays, the two separators collapse to
		// one, fetch is left out so its following separator merges too, push stays, windows
		// expands to Window 1, and the trailing separator goes with the empty submenu, which is
		// dropped: four components.
		final JMenu menu = definition.buildMenu(registry, placeholders);
		assertEquals("Repository", menu.getText());
		assertEquals(4, menu.getMenuComponentCount());
		final JMenuItem commitItem = (JMenuItem) menu.getMenuComponent(0);
		assertEquals("Commit...", commitItem.getText());
		assertEquals("Commit the staged changes", commitItem.getToolTipText());
		assertEquals(KeyStroke.getKeyStroke("ctrl K"), commitItem.getAccelerator());
		assertTrue(menu.getMenuComponent(1) instanceof JSeparator);
		assertEquals("Push...", ((JMenuItem) menu.getMenuComponent(2)).getText());
		assertNull(((JMenuItem) menu.getMenuComponent(2)).getAccelerator());
		// The placeholder's item takes its text from the action's name and follows push directly,
		// since no separator was defined between them.
		assertEquals("Window 1", ((JMenuItem) menu.getMenuComponent(3)).getText());

		// the user's accelerators replace the defaults on the built item
		final KeyStrokeMap strokes = new KeyStrokeMap(manager.getKeyStrokes());
		// The new stroke reaches commitItem through commitAction, the action registered for
		// commit, so the built item follows its action's accelerator; findId maps the stroke back
		// to the key.
		strokes.setAccelerator(commit, KeyStroke.getKeyStroke("ctrl shift C"));
		strokes.applyAccelerator(commitAction);
		assertEquals(KeyStroke.getKeyStroke("ctrl shift C"), commitItem.getAccelerator());
		assertEquals(commit, strokes.findId(KeyStroke.getKeyStroke("ctrl shift C")));
	}

	@Test(timeout = 60000)
	public void changedFilesTableSortsByNameColumnAscendingAndDescending() {
		// Rows start in the order b.txt, a.txt, dir/C.txt, A.txt.
		final DataTable table = fileTable("b.txt", "a.txt", "dir/C.txt", "A.txt");
		final String name = table.getModel().getColumnName(0);
		// The false flag gives ascending order here: A.txt precedes a.txt, and dir/C.txt comes
		// last because the whole path is compared and it begins with d.
		table.getSorter().sortBy(name, false);
		assertEquals(Arrays.asList("A.txt", "a.txt", "b.txt", "dir/C.txt"), names(table));
		table.getSorter().sortBy(name, true);
		assertEquals(Arrays.asList("dir/C.txt", "b.txt", "a.txt", "A.txt"), names(table));
		// toggle names the column by index, where sortBy named it by header text.
		table.getSorter().toggle(0);
		assertEquals("a header click on the descending first key sorts ascending", "A.txt", names(table).get(0));
	}

	@Test(timeout = 60000)
	public void numberOutOfRangeNamesTheFieldAndItsBounds() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final TextFieldEditor field = new TextFieldEditor("Interval (days)", new JPanel());
			// The bounds are 1 and 365, so 0 is one below the minimum; the message built from the
			// field's label and both bounds is asserted word for word.
			final BoundedIntegerEditor interval = new BoundedIntegerEditor(field, 1, 365);
			field.getTextField().setText("0");
			try {
				// getValue must throw ActionException rather than return, so fail() catches a
				// value that slips through.
				interval.getValue();
				fail();
			} catch (ActionException e) {
				assertEquals("Interval (days) must be between 1 and 365.", e.getMessage());
			}
		});
	}

	/** the status bar's fields are as wide as their sample texts but show none of them (a window with no project). */
	@Test(timeout = 60000)
	public void statusBarFieldsAreSizedBySamplesButStartEmpty() throws Exception {
		final StatusPanel status = new StatusPanel(DateFormat.getDateTimeInstance());
		// The frame and panel are fresh and no project is set, so no field has anything to show.
		SwingUtilities.invokeAndWait(() -> status.createComponent(new ManagedFrame(), new JPanel()));
		assertEquals("", status.pathLabel.getText());
		// The text is empty yet the label is wider than 100 pixels, so its preferred width does
		// not come from its current text.
		assertTrue(status.pathLabel.getPreferredSize().width > 100);
	}
}
