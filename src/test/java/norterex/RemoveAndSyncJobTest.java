package norterex;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Changes > Remove (the remove dialog, keeping the files or not) and Remote > Submodule >
 * Synchronize (the sync dialog), run from the menu actions of a project window.
 */
public class RemoveAndSyncJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private ProjectFrame frame;

	private void open(File repo) throws Exception {
		final File home = temp.newFolder("home");
		final LicenseType license = new LicenseType();
		license.initialize(home);
		final Settings paths = Settings.create("NorteRex", "norterex", home, null);
		final FileSystemWatcher root = new FileSystemWatcher(paths.getDataRoot());
		final Services services = new Services();
		final SettingsStore store = new SettingsStore(new HashSet<File>(), services, paths, root);
		store.getSettingsDoc().getGitSettings().setGitExe(new File("/usr/bin/git"));
		final AppContext context = new AppContext(paths, license, new PurchaseLink(license), services, store, null, new AttributeMap(), root);
		final Project project = ProjectFactory.open(store.getProjects(), repo);
		SwingUtilities.invokeLater(() -> context.getWindowManager().openFrame(project));
		for (int i = 0; i < 200 && frame == null; i++, Thread.sleep(100))
			for (Object window : context.getRepositories().getFrameGroupRegistry().getSubFrames())
				if (window instanceof ProjectFrame)
					frame = (ProjectFrame) window;
		assertNotNull("no project window", frame);
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue(condition.call());
	}

	/** Selects the file of the path in the Files view. */
	private void select(String path) throws Exception {
		final DataTable files = frame.tableModel.getTable();
		for (int i = 0; i < 200; i++, Thread.sleep(100)) {
			// the Files view lists the files of the working tree selected in the Directories view
			SwingUtilities.invokeAndWait(() -> frame.directoryTree.getTreeView().setSelectionRow(0));
			for (int row = 0; row < files.getRowCount(); row++)
				if (files.getValueAt(row, 0).toString().startsWith(path + " ")) {
					final int found = row;
					SwingUtilities.invokeAndWait(() -> {
						files.setRowSelectionInterval(found, found);
						files.requestFocusInWindow();
					});
					await(() -> frame.changesModel.getSelectedFiles().getFiles().size() == 1);
					return;
				}
		}
		fail("no file " + path);
	}

	private static JMenuItem item(MenuElement menu, String text) {
		for (MenuElement child : menu.getSubElements()) {
			final JMenuItem found = child instanceof JMenuItem && text.equals(((JMenuItem) child).getText()) ? (JMenuItem) child : item(child, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Clicks the item of the menu once enabled and then the button of the dialog it shows, after setting the check box. */
	private void answer(String menu, String menuItem, String checkBox, boolean check, String button) throws Exception {
		final JMenuItem item = item(item(frame.getFrame().getJMenuBar(), menu), menuItem);
		await(item::isEnabled);
		SwingUtilities.invokeLater(item::doClick);
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window window : Window.getWindows()) {
				final AbstractButton ok = window.isShowing() ? QuickStashJobTest.button(window, button) : null;
				if (ok != null) {
					final AbstractButton box = QuickStashJobTest.button(window, checkBox);
					SwingUtilities.invokeAndWait(() -> {
						if (box.isSelected() != check)
							box.doClick();
						ok.doClick();
					});
					return;
				}
			}
		fail("no dialog with " + button);
	}

	@Test(timeout = 120000)
	public void removeKeepingTheFileAndNot() throws Exception {
		final File repo = temp.newFolder("repo");
		GitOperationsJobsTest.git(repo, "init", "-q");
		new File(repo, "sub").mkdir();
		Files.write(new File(repo, "a.txt").toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(repo, "sub/c.txt").toPath(), "c\n".getBytes(StandardCharsets.UTF_8));
		GitOperationsJobsTest.git(repo, "add", ".");
		GitOperationsJobsTest.git(repo, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", "first");
		Files.write(new File(repo, "a.txt").toPath(), "changed\n".getBytes(StandardCharsets.UTF_8));
		open(repo);

		// the modified file leaves the index only (git rm --cached)
		select("a.txt");
		answer("Changes", "Remove…", "Keep local copies", true, "Remove");
		await(() -> GitOperationsJobsTest.git(repo, "status", "--porcelain").equals("D  a.txt\n?? a.txt\n"));

		// the unchanged file is deleted (git rm), and the choice is kept in the project settings
		select("sub/c.txt");
		answer("Changes", "Remove…", "Keep local copies", false, "Remove");
		await(() -> !new File(repo, "sub/c.txt").exists());
		assertTrue(GitOperationsJobsTest.git(repo, "status", "--porcelain").contains("D  sub/c.txt"));
		assertFalse(frame.getCurrentSelectionOrFail().getSettings().isKeepWorkingTree());
	}

	@Test(timeout = 120000)
	public void synchronizeAllAfterAChangedUrl() throws Exception {
		final File sub = temp.newFolder("sub");
		final File parent = temp.newFolder("parent");
		for (File dir : new File[] {sub, parent}) {
			GitOperationsJobsTest.git(dir, "init", "-q");
			GitOperationsJobsTest.git(dir, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "--allow-empty", "-m", "first");
		}
		GitOperationsJobsTest.git(parent, "-c", "protocol.file.allow=always", "submodule", "add", "-q", sub.getPath(), "lib");
		GitOperationsJobsTest.git(parent, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", "lib");
		final File clone = new File(temp.getRoot(), "clone");
		GitOperationsJobsTest.git(temp.getRoot(), "-c", "protocol.file.allow=always", "clone", "-q", "--recurse-submodules", parent.getPath(), clone.getPath());
		final File moved = new File(temp.getRoot(), "moved");
		GitOperationsJobsTest.git(temp.getRoot(), "clone", "-q", "--bare", sub.getPath(), moved.getPath());
		GitOperationsJobsTest.git(clone, "config", "-f", ".gitmodules", "submodule.lib.url", moved.getPath());
		open(clone);
		await(() -> frame.directoryTree.getTreeView().getRowCount() > 0);
		SwingUtilities.invokeAndWait(() -> frame.directoryTree.getTreeView().setSelectionRow(0));

		// the root stands for all submodules: the new URL reaches .git/config and the submodule's remote
		answer("Submodule", "Synchronize…", "Pull submodule repositories", true, "Synchronize");
		await(() -> GitOperationsJobsTest.git(new File(clone, "lib"), "remote", "get-url", "origin").trim().equals(moved.getPath()));
		assertEquals(moved.getPath(), GitOperationsJobsTest.git(clone, "config", "submodule.lib.url").trim());
	}
}
