package norterex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * QuickStashFeature joined to the tray menu as CommandLineLauncher.installMenu does; the menu's
 * quick stash saves the changes of a project's working tree in a stash, and then the menu offers
 * to apply it, which restores the changes and drops the stash.
 */
public class QuickStashJobTest {
	static {
		System.setProperty("norterex.quickStash.enabled", "true");
	}

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private volatile JPopupMenu popup;

	private JMenuItem item(String prefix) throws Exception {
		for (int i = 0; i < 200; i++, Thread.sleep(100)) {
			final JPopupMenu menu = popup;
			if (menu != null)
				for (Component child : menu.getComponents())
					if (child instanceof JMenuItem && ((JMenuItem) child).getText().startsWith(prefix))
						return (JMenuItem) child;
		}
		throw new AssertionError("no menu item " + prefix);
	}

	/** The button of a showing dialog. */
	static AbstractButton button(Component component, String text) {
		if (component instanceof AbstractButton && !(component instanceof JMenuItem) && text.equals(((AbstractButton) component).getText()) && component.isShowing())
			return (AbstractButton) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				if (button(child, text) != null)
					return button(child, text);
		return null;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test(timeout = 120000)
	public void quickStashSavesAndAppliesTheChanges() throws Exception {
		final File repo = temp.newFolder("repo");
		final File file = new File(repo, "a.txt");
		GitOperationsJobsTest.git(repo, "init", "-q");
		Files.write(file.toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
		GitOperationsJobsTest.git(repo, "add", "a.txt");
		GitOperationsJobsTest.git(repo, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", "first");
		Files.write(file.toPath(), "changed\n".getBytes(StandardCharsets.UTF_8));

		final AppContext context = ProjectsJobTest.start(temp.newFolder("home"));
		final SettingsStore store = context.getEnvironment();
		ProjectFactory.open(store.getProjects(), repo);
		// the tray itself belongs to the desktop: this one keeps the popup menu it is given
		final TrayMenu tray = new TrayMenu() {
			public void setTooltip(String text) { }
			public void setPopupMenu(JPopupMenu popupMenu) { popup = popupMenu; }
			public void addListener(ActionListener listener) { }
		};
		QuickStashFeature.install(new RepositoryContext3(context.getEnvironment(), context.getGraphModel(), context), tray, context.getExitAction());

		final JMenuItem quickStash = item("Quick Stash");
		SwingUtilities.invokeLater(quickStash::doClick);
		AbstractButton stash = null;
		for (int i = 0; i < 100 && stash == null; i++, Thread.sleep(100))
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && button(window, "Stash") != null)
					stash = button(window, "Stash");
		assertNotNull("no stash dialog", stash);
		SwingUtilities.invokeLater(stash::doClick);
		final JMenuItem apply = item("Apply Quick Stash of repo");
		assertEquals("one\n", read(file));
		assertTrue(GitOperationsJobsTest.git(repo, "stash", "list").contains(QuickStashList.PREFIX));

		SwingUtilities.invokeLater(apply::doClick);
		for (int i = 0; i < 200 && !read(file).equals("changed\n"); i++)
			Thread.sleep(100);
		assertEquals("changed\n", read(file));
		// the drop runs in the background: until it ends, git may see the stash ref half removed
		for (int i = 0; i < 100 && new File(repo, ".git/refs/stash").exists(); i++)
			Thread.sleep(100);
		Thread.sleep(500);
		assertEquals("", GitOperationsJobsTest.git(repo, "stash", "list"));
	}
}
