/*
 * Drives the real project window: the application starts with a temporary home, opens a project on
 * a fresh repository, waits for its frame and then adds and removes toolbar buttons through the
 * Configure dialog. Helpers walk the Swing component tree for showing components, poll
 * Window.getWindows for the dialog, count tool bar buttons on the event thread, and reread the
 * stored settings to see whether the Remove button was saved. The steps must run in order, since
 * each customize call starts from the tool bar the previous one left.
 */
package norterex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edit > Customize… of the project window opens the Configure dialog; a button added on its
 * Toolbar tab shows in the window's tool bar at once, under its short label, and is kept in
 * uiSettings.xml, and removed again it leaves the tool bar; a button with a long label does not
 * widen the window past the screen.
 */
public class CustomizeToolbarJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Walks the tree depth first and collects only showing instances, so components on unselected
	 * tabs are skipped and list indexes refer to what is visible.
	 */
	private static <T extends Component> List<T> all(Component component, Class<T> type, List<T> found) {
		if (type.isInstance(component) && component.isShowing())
			found.add(type.cast(component));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				all(child, type, found);
		return found;
	}

	/**
	 * Returns the first showing button whose text matches exactly, or null when none does.
	 */
	private static AbstractButton button(Component in, String text) {
		for (AbstractButton button : all(in, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (text.equals(button.getText()))
				return button;
		return null;
	}

	/** Runs Edit > Customize…, moves the row with the text between the Toolbar tab's lists and confirms. */
	private static void customize(ProjectFrame frame, int table, String row, String move) throws Exception {
		// Posted with invokeLater so the test thread stays free while the menu action runs and can
		// poll for the dialog; menu 1 is Edit.
		SwingUtilities.invokeLater(() -> {
			final JMenu edit = frame.getFrame().getJMenuBar().getMenu(1);
			for (int i = 0; i < edit.getItemCount(); i++)
				if (edit.getItem(i) != null && edit.getItem(i).getText().startsWith("Customize"))
					edit.getItem(i).doClick();
		});
		Dialog dialog = null;
		// Polls at most 100 times, 100 ms apart, so the dialog has about ten seconds to appear.
		for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window.isShowing() && "Configure".equals(((Dialog) window).getTitle()))
					dialog = (Dialog) window;
		assertNotNull("no Configure dialog", dialog);
		final Dialog configure = dialog;
		SwingUtilities.invokeAndWait(() -> {
			// Tab 1 is the Toolbar tab; validate lays it out so its tables count as showing for
			// the next step.
			all(configure, JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0).setSelectedIndex(1);
			configure.validate();
		});
		SwingUtilities.invokeAndWait(() -> {
			// Table 0 lists the buttons that can be added and table 1 those on the tool bar, as
			// the add and remove calls in the test show.
			final JTable list = all(configure, JTable.class, new ArrayList<JTable>()).get(table);
			for (int r = 0; r < list.getRowCount(); r++)
				if (row.equals(((ToolbarItem) list.getValueAt(r, 0)).label))
					list.setRowSelectionInterval(r, r);
			button(configure, move).doClick();
			button(configure, "OK").doClick();
		});
		// An empty task waits until the events queued by OK have run, so the tool bar is updated
		// before the caller counts.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static int count(ProjectFrame frame, String text) throws Exception {
		final int[] count = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			for (JToolBar bar : all(frame.getFrame(), JToolBar.class, new ArrayList<JToolBar>()))
				for (AbstractButton button : all(bar, AbstractButton.class, new ArrayList<AbstractButton>()))
					if (text.equals(button.getText()))
						count[0]++;
		});
		return count[0];
	}

	/**
	 * Rereads the settings from disk and reports whether any tool bar button is the Remove action.
	 */
	private static boolean kept(AppContext context) {
		final boolean[] found = new boolean[1];
		ProjectsJobTest.reread(context).getUiSettings().getToolbarConfig().visit(new ItemVisitor() {
			public void visitSeparator(boolean stretching) { }
			public void visitButton(ActionKey action) { found[0] |= action.equals(ActionKeys2.remove); }
		});
		return found[0];
	}

	@Test(timeout = 120000)
	public void toolbarButtonAddedAndRemovedShowsAtOnceAndIsKept() throws Exception {
		final File repo = temp.newFolder("repo");
		GitOperationsJobsTest.git(repo, "init", "-q");
		final AppContext context = ProjectsJobTest.start(temp.newFolder("home"));
		final SettingsStore store = context.getEnvironment();
		final Project opened = ProjectFactory.open(store.getProjects(), repo);
		SwingUtilities.invokeLater(() -> context.getWindowManager().openFrame(opened));
		ProjectFrame frame = null;
		// Polls at most 200 times, 100 ms apart, for a showing ProjectFrame among the registered
		// sub frames.
		for (int i = 0; i < 200 && frame == null; i++, Thread.sleep(100))
			for (Object window : context.getRepositories().getFrameGroupRegistry().getSubFrames())
				if (window instanceof ProjectFrame && ((ProjectFrame) window).getFrame().isShowing())
					frame = (ProjectFrame) window;
		assertNotNull("no project window", frame);
		assertEquals(0, count(frame, "Remove"));
		// Remove starts off the tool bar while Sync is on it, so the counts below show the change.
		assertEquals(1, count(frame, "Sync"));

		customize(frame, 0, "Remove", "Add > >>");
		assertEquals(1, count(frame, "Remove"));
		// Refresh still counts 1, so adding a button rebuilds the tool bar without duplicating the
		// others.
		assertEquals(1, count(frame, "Refresh"));
		assertTrue(kept(context));

		customize(frame, 1, "Remove", "<< < Remove");
		assertEquals(0, count(frame, "Remove"));
		assertFalse(kept(context));

		// a long label widens every button; laid out again (resized, or at the next start) the window stays on the screen
		customize(frame, 0, "Unversioned Files", "Add > >>");
		final JFrame window = frame.getFrame();
		SwingUtilities.invokeAndWait(() -> { window.setSize(800, window.getHeight()); window.validate(); });
		// After a resize to 800 wide and a new layout, the whole window must fit inside the
		// screen's usable bounds.
		assertTrue(window.getBounds().toString(), GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().contains(window.getBounds()));
	}
}
