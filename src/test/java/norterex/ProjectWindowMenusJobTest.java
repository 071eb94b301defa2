package norterex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.jidesoft.docking.DockableFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Issue 16: the project window's menu items that were defined and joined to nothing, run through
 * the window's actions on a real repository.
 */
public class ProjectWindowMenusJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private AppContext context;

	/** A repository with a.txt committed and then changed in the working tree, b.txt staged. */
	private File repository() throws Exception {
		final File repo = temp.newFolder("repo");
		GitOperationsJobsTest.git(repo, "init", "-q");
		write(repo, "a.txt", "1\n2\n");
		write(repo, "b.txt", "x\n");
		GitOperationsJobsTest.git(repo, "add", ".");
		GitOperationsJobsTest.git(repo, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", "first");
		write(repo, "a.txt", "1\nTWO\n");
		write(repo, "b.txt", "y\n");
		GitOperationsJobsTest.git(repo, "add", "b.txt");
		return repo;
	}

	private static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The project window of the repository, as the program opens it, with its root directory selected. */
	private ProjectFrame open(File repo) throws Exception {
		context = ProjectsJobTest.start(temp.newFolder("home"));
		context.getRepositories().getFrameGroupRegistry().setExitWhenEmpty(false);
		final Project project = ProjectFactory.open(context.getEnvironment().getProjects(), repo);
		SwingUtilities.invokeLater(() -> context.getWindowManager().openFrame(project));
		final ProjectFrame frame = (ProjectFrame) window(ProjectFrame.class, null);
		SwingUtilities.invokeAndWait(() -> frame.directoryTree.getTreeView().setSelectionRow(0));
		for (int i = 0; i < 200 && frame.tableModel.getItems().size() < 2; i++)
			Thread.sleep(100);
		return frame;
	}

	/** Waits for a window of the type whose title contains the text (any title for null). */
	private ManagedFrame window(Class<?> type, String title) throws Exception {
		for (int i = 0; i < 200; i++, Thread.sleep(100))
			for (ManagedFrame window : new ArrayList<ManagedFrame>(context.getRepositories().getFrameGroupRegistry().getSubFrames()))
				if (type.isInstance(window) && (title == null || String.valueOf(window.getFrameTitle()).contains(title)))
					return window;
		throw new AssertionError("no window " + title);
	}

	/** Selects the Files view's files of these names and runs the action on them. */
	private static void run(ProjectFrame frame, ActionKey key, String... names) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final List files = new ArrayList();
			for (Object item : frame.tableModel.getItems())
				for (String name : names)
					if (((ChangeEntry2) item).getPath().getName().equals(name))
						files.add(item);
			TableSelection.selectItems(frame.tableModel.getTable(), files);
			// the Files view takes the focus, as a click on it does
			for (FocusListener listener : frame.tableModel.getTable().getFocusListeners())
				listener.focusGained(new FocusEvent(frame.tableModel.getTable(), FocusEvent.FOCUS_GAINED));
			frame.runAction(key);
		});
	}

	@Test(timeout = 120000)
	public void showChangesCompareTwoFilesAndLogForFile() throws Exception {
		final ProjectFrame frame = open(repository());
		final JButton button = new JButton(frame.componentFactory.getRegistered(ActionKeys2.showChanges).getAction());
		// a.txt has unstaged changes: the automatic mode compares the index with the working tree
		run(frame, ActionKeys2.showChanges, "a.txt");
		window(ManagedFrame.class, "[a.txt (Index)] - [a.txt]");
		assertTrue("the item follows the focus into the Files view", button.isEnabled());
		context.getEnvironment().getSettingsDoc().getComparePreviewSettings().setMode(ComparePreviewSettings.MODE_HEAD_WORKING_TREE);
		run(frame, ActionKeys2.showChanges, "b.txt");
		window(ManagedFrame.class, "[b.txt (HEAD)] - [b.txt]");
		run(frame, ActionKeys2.compare2Files, "a.txt", "b.txt");
		window(ManagedFrame.class, "[b.txt] - [a.txt]");
		run(frame, ActionKeys2.queryFile, "a.txt");
		window(LogView.class, "Log for a.txt");
		// the log's loads that its own selection cancels report no error (windows of other tests may)
		Thread.sleep(1000);
		final List owners = new ArrayList();
		for (ManagedFrame window : context.getRepositories().getFrameGroupRegistry().getSubFrames())
			owners.add(window.getFrame());
		for (Window window : Window.getWindows())
			assertFalse(window.isShowing() && window instanceof Dialog && owners.contains(window.getOwner()) && "Git operation failed".equals(((Dialog) window).getTitle()));
	}

	@Test(timeout = 120000)
	public void logOpensTheLogOfTheSelectedDirectory() throws Exception {
		final ProjectFrame frame = open(repository());
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys2.log));
		final ManagedFrame log = window(LogView.class, "Log for /");
		// File > Close disposes the window, so its own onDispose stops its loads and listeners
		SwingUtilities.invokeAndWait(() -> log.getCloseAction().perform());
		for (int i = 0; i < 50 && !log.isDisposed(); i++)
			Thread.sleep(100);
		assertTrue("the closed log window is disposed", log.isDisposed());
	}

	/** File Filter: a word with * or ? matches whole file names, any other word a part of a name. */
	@Test(timeout = 120000)
	public void fileFilterMatchesPatternsAndWords() throws Exception {
		final ProjectFrame frame = open(repository());
		assertEquals("[a.txt, b.txt]", filtered(frame, "?.txt"));
		assertEquals("[a.txt, b.txt]", filtered(frame, "a* b"));
	}

	private static String filtered(ProjectFrame frame, String filter) throws Exception {
		final Set names = new TreeSet();
		SwingUtilities.invokeAndWait(() -> {
			frame.filterField.setText(filter);
			for (Object item : frame.tableModel.getItems())
				names.add(((ChangeEntry2) item).getPath().getName());
		});
		return names.toString();
	}

	/**
	 * L2 Branch > Cherry-Pick... > Cherry-Pick & Commit in the log of a Git clone (its .git/config
	 * has [branch] sections), of two commits where the second changes what the first added: they
	 * are picked oldest first, without git's own commits, and end in one commit of both messages.
	 */
	@Test(timeout = 120000)
	public void cherryPickFromTheLogOfAClone() throws Exception {
		final File origin = repository();
		GitOperationsJobsTest.git(origin, "checkout", "-q", "-b", "feature");
		write(origin, "f.txt", "1\n");
		GitOperationsJobsTest.git(origin, "add", "f.txt");
		GitOperationsJobsTest.git(origin, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", "feat 1");
		write(origin, "f.txt", "2\n");
		GitOperationsJobsTest.git(origin, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-a", "-m", "feat 2");
		GitOperationsJobsTest.git(origin, "checkout", "-q", "-");
		final File clone = new File(temp.getRoot(), "clone");
		GitOperationsJobsTest.git(temp.getRoot(), "clone", "-q", origin.getPath(), clone.getPath());
		cherryPickFeature(clone, "Cherry-Pick & Commit");
		for (int i = 0; i < 100 && GitOperationsJobsTest.git(clone, "log", "-1", "--format=%s").trim().equals("first"); i++)
			Thread.sleep(100);
		Thread.sleep(500);
		assertEquals("feat 1\nfeat 2\n\nfirst", GitOperationsJobsTest.git(clone, "log", "--format=%B").trim());
		assertEquals("2\n", new String(Files.readAllBytes(new File(clone, "f.txt").toPath()), StandardCharsets.UTF_8));
	}

	/** Picks the feature branch's two commits in the log of the clone, on all branches, with the button of the Cherry-Pick dialog. */
	private LogView cherryPickFeature(File clone, String button) throws Exception {
		GitOperationsJobsTest.git(clone, "branch", "feature", "origin/feature");
		final ProjectFrame frame = open(clone);
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys2.log));
		final LogView log = (LogView) window(LogView.class, "Log for /");
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) component(log.getFrame(), "Switch graph root.")).doClick());
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && component(window, "All branches") != null)
					((AbstractButton) component(window, "All branches")).doClick();
		});
		final JTable graph = log.graphPanel.table.getTable();
		final String feat = GitOperationsJobsTest.git(clone, "rev-parse", "feature").trim();
		final String before = GitOperationsJobsTest.git(clone, "rev-parse", "feature~").trim();
		final List<Integer> rows = new ArrayList<>();
		for (int i = 0; i < 100 && rows.size() < 2; i++, Thread.sleep(100)) {
			rows.clear();
			for (int row = 0; row < graph.getRowCount(); row++)
				if (String.valueOf(graph.getValueAt(row, 0)).contains(feat) || String.valueOf(graph.getValueAt(row, 0)).contains(before))
					rows.add(row);
		}
		SwingUtilities.invokeAndWait(() -> graph.setRowSelectionInterval(rows.get(0), rows.get(1)));
		SwingUtilities.invokeLater(() -> ((AbstractButton) component(log.getFrame().getJMenuBar(), DialogStrings.withEllipsis("Cherry-Pick"))).doClick());
		SetupWizardJobTest.click(SetupWizardJobTest.showing(button), button);
		return log;
	}

	/** A pick that stops on a conflict leaves the conflict and brings the log's Output forward, which tells why. */
	@Test(timeout = 120000)
	public void conflictingCherryPickBringsOutputForward() throws Exception {
		final File origin = repository();
		GitOperationsJobsTest.git(origin, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", "b");
		GitOperationsJobsTest.git(origin, "checkout", "-q", "-b", "feature");
		for (String text : new String[] {"1", "2"}) {
			write(origin, "b.txt", text + "\n");
			GitOperationsJobsTest.git(origin, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-a", "-m", "feat " + text);
		}
		GitOperationsJobsTest.git(origin, "checkout", "-q", "-");
		write(origin, "b.txt", "z\n");
		GitOperationsJobsTest.git(origin, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-a", "-m", "z");
		final File clone = new File(temp.getRoot(), "clone");
		GitOperationsJobsTest.git(temp.getRoot(), "clone", "-q", origin.getPath(), clone.getPath());
		final LogView log = cherryPickFeature(clone, "Cherry-Pick & Commit");
		for (int i = 0; i < 100 && !GitOperationsJobsTest.git(clone, "status", "--short").contains("UU b.txt"); i++)
			Thread.sleep(100);
		assertEquals("z", GitOperationsJobsTest.git(clone, "log", "-1", "--format=%s").trim());
		final Component output = component(log.getFrame(), "Clear output pane.");
		for (int i = 0; i < 50 && !output.isShowing(); i++)
			Thread.sleep(100);
		assertTrue(output.isShowing());
	}

	/** The button or menu item below the container (menus included) whose text or tool tip is the text. */
	private static Component component(Container container, String text) {
		for (Component child : container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents()) {
			if (child instanceof AbstractButton && (text.equals(((AbstractButton) child).getText()) || text.equals(((AbstractButton) child).getToolTipText())))
				return child;
			final Component found = child instanceof Container ? component((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test(timeout = 120000)
	public void workingTreeSettingsAreKeptInTheRepository() throws Exception {
		final File repo = repository();
		final ProjectFrame frame = open(repo);
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys2.projectEdit));
		final Dialog dialog = SetupWizardJobTest.showing("OK");
		assertEquals("Working Tree Settings", dialog.getTitle());
		SetupWizardJobTest.click(dialog, "Push the current branch only (not all matching branches)");
		SetupWizardJobTest.click(dialog, "Fetch submodules when updating them, even when their commit is present");
		SetupWizardJobTest.click(dialog, "OK");
		// as read again from .git/norterex.config
		final RootSettingsStore stored = RootSettingsStore.forRepository(repo);
		assertFalse(stored.getSettings().getPushSettings().isEnabled());
		assertTrue(stored.getRepositorySettings().isAlwaysFetch());
	}

	@Test(timeout = 120000)
	public void changesMenuShowsTheMenuOfTheSelectedFile() throws Exception {
		final ProjectFrame frame = open(repository());
		run(frame, ActionKeys2.changesMenuAction, "a.txt");
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(frame.menuManager.popupMenu.isVisible());
			assertEquals(ShowChangesStrings.getLabel(), ((JMenuItem) frame.menuManager.popupMenu.getComponent(1)).getText());
		});
	}

	@Test(timeout = 120000)
	public void registerRefusesAJunkLicenceFileAsTheSetupWizardDoes() throws Exception {
		final ProjectFrame frame = open(repository());
		final File junk = temp.newFile("license");
		write(temp.getRoot(), "license", "no licence\n");
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys.registerAction));
		final Dialog dialog = SetupWizardJobTest.showing("Register");
		assertEquals(context.getAutoUpdater().getTitle(), dialog.getTitle());
		SwingUtilities.invokeAndWait(() -> SetupWizardJobTest.find(dialog, null, JTextField.class).setText(junk.getPath()));
		SwingUtilities.invokeLater(() -> SetupWizardJobTest.find(dialog, "Register", AbstractButton.class).doClick());
		SetupWizardJobTest.click(AboutAndErrorReportJobTest.showing(LicenseStrings.getInvalidFileError()), "OK");
		assertTrue("still asks for a licence file", dialog.isShowing());
		SetupWizardJobTest.click(dialog, "Cancel");
	}

	@Test(timeout = 120000)
	public void newProjectWindowAndTheWindowList() throws Exception {
		final ProjectFrame frame = open(repository());
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys.newProjectWindowAction));
		ManagedFrame second = null;
		for (int i = 0; i < 200 && second == null; i++, Thread.sleep(100))
			for (ManagedFrame window : new ArrayList<ManagedFrame>(context.getRepositories().getFrameGroupRegistry().getSubFrames()))
				if (window instanceof ProjectFrame && window != frame)
					second = window;
		assertNotNull("no second project window", second);
		// the new window's project chooser
		for (int i = 0; i < 50 && !close("Projects"); i++)
			Thread.sleep(100);
		// the window list at the end of the Window menu: both windows, this one checked
		final JMenu menu = frame.getFrameMenuBar().getMenu(frame.getFrameMenuBar().getMenuCount() - 2);
		assertEquals(MenuLabels.getWindowMenu(), menu.getText());
		final List<String> listed = new ArrayList<String>();
		JMenuItem other = null;
		for (Component item : menu.getMenuComponents())
			if (item instanceof JCheckBoxMenuItem) {
				listed.add(((JCheckBoxMenuItem) item).getText() + (((JCheckBoxMenuItem) item).isSelected() ? " *" : ""));
				if (((JCheckBoxMenuItem) item).getText().equals(second.getFrameTitle()))
					other = (JMenuItem) item;
			}
		assertEquals(Arrays.asList(frame.getFrameTitle() + " *", second.getFrameTitle()), listed);
		// choosing a minimized window brings it back
		final ManagedFrame chosen = second;
		SwingUtilities.invokeAndWait(() -> chosen.setExtendedState(Frame.ICONIFIED));
		SwingUtilities.invokeAndWait(other::doClick);
		assertEquals(Frame.NORMAL, second.getExtendedState());
	}

	/** Window > New Project Window: Close on the project open here only closes the chooser; a closed project chosen opens in the new window. */
	@Test(timeout = 120000)
	public void newProjectWindowOpensTheChosenProject() throws Exception {
		final ProjectFrame frame = open(repository());
		final Project other = ProjectFactory.open(context.getEnvironment().getProjects(), temp.newFolder("other"));
		final List<Throwable> failed = new ArrayList<Throwable>();
		for (final Project chosen : Arrays.asList(frame.getCurrentSelection(), other)) {
			SwingUtilities.invokeLater(() -> {
				try {
					frame.runAction(ActionKeys.newProjectWindowAction);
				} catch (Throwable e) {
					failed.add(e);
				}
			});
			final Dialog chooser = SetupWizardJobTest.showing("Open Project");
			final TreeView tree = SetupWizardJobTest.find(chooser, null, TreeView.class);
			SwingUtilities.invokeAndWait(() -> {
				for (int row = 0; row < tree.getRowCount(); row++) {
					final ProjectEntry entry = ((ItemTreeNode) tree.getPathForRow(row).getLastPathComponent()).getValue().asEntry();
					if (entry != null && entry.getItem() == chosen)
						tree.setSelectionRow(row);
				}
			});
			SetupWizardJobTest.click(chooser, chosen == other ? "Open Project" : "Close");
			SwingUtilities.invokeAndWait(() -> assertFalse(chooser.isShowing()));
		}
		window(ProjectFrame.class, "other -");
		assertEquals(Arrays.asList(), failed);
	}

	@Test(timeout = 120000)
	public void windowMenuSelectsEachToolWindow() throws Exception {
		final ProjectFrame frame = open(repository());
		selects(frame, ActionKeys2.windowFiles, "files");
		selects(frame, ActionKeys2.windowOutput, "output");
		selects(frame, ActionKeys2.windowDirectories, "directories");
		selects(frame, ActionKeys2.windowChanges, "changes");
		selects(frame, ActionKeys2.windowPushableCommits, "pushableCommits");
		selects(frame, ActionKeys2.windowCommitMessage, ItemSourceBase.FRAME_ID);
		// in the Review perspective (its layout registered as the launcher does), Directories chosen
		// while Output is slid out slides out in its place and takes the focus
		LayoutRegistry.getDefault().register("review", "/layouts/review.ilayout");
		SwingUtilities.invokeAndWait(() -> frame.runAction(ActionKeys2.windowLayoutSetReview));
		selects(frame, ActionKeys2.windowOutput, "output");
		selects(frame, ActionKeys2.windowDirectories, "directories");
		Thread.sleep(500);
		assertTrue(frame.directoryTree.getTreeView().isFocusOwner());
		// a closed frame comes back, also in the other perspective
		SwingUtilities.invokeAndWait(() -> {
			frame.runAction(ActionKeys2.windowLayoutSetReview);
			((DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, frame.outputPane.tree)).getCloseAction().actionPerformed(null);
		});
		assertFalse(frame.outputPane.tree.isShowing());
		selects(frame, ActionKeys2.windowOutput, "output");
		assertTrue(frame.outputPane.tree.isShowing());
		selects(frame, ActionKeys2.windowFiles, "files");
	}

	/** Runs the Window menu's item and waits for its tool window to become the active one. */
	private static void selects(ProjectFrame frame, ActionKey key, String id) throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.runAction(key));
		for (int i = 0; i < 50 && !id.equals(frame.docking.getRegistry().getSelectedId()); i++)
			Thread.sleep(100);
		assertEquals(id, frame.docking.getRegistry().getSelectedId());
	}

	/** Query > Merge...: the merge dialog shows its title. */
	@Test(timeout = 120000)
	public void mergeDialogHasItsTitle() throws Exception {
		final ProjectFrame frame = open(repository());
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys2.merge));
		final Dialog dialog = SetupWizardJobTest.showing(MergeTexts.getMergeMenuLabel());
		assertEquals("Merge", dialog.getTitle());
		SetupWizardJobTest.click(dialog, "Cancel");
	}

	/** Query > Rebase...: on the log graph page, a selected commit makes the single-commit range choosable. */
	@Test(timeout = 120000)
	public void rebaseSingleCommitIsChoosableOnceACommitIsSelected() throws Exception {
		final ProjectFrame frame = open(repository());
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys2.rebase));
		final Dialog dialog = SetupWizardJobTest.showing("Next >");
		assertEquals("Rebase Mode", ((JLabel) SetupWizardJobTest.find(dialog, null, StepIndicatorPanel.class).getComponent(1)).getText());
		SetupWizardJobTest.click(dialog, "Next >");
		final JRadioButton[] single = new JRadioButton[1];
		for (int i = 0; i < 100 && (single[0] == null || !single[0].isEnabled()); i++, Thread.sleep(100))
			SwingUtilities.invokeAndWait(() -> {
				final JTable table = SetupWizardJobTest.find(dialog, null, JTable.class);
				if (table != null && table.getRowCount() > 0) {
					table.clearSelection();
					table.setRowSelectionInterval(0, 0);
					single[0] = SetupWizardJobTest.find(dialog, null, JRadioButton.class);
				}
			});
		assertEquals("Single Commit", single[0].getText());
		assertTrue(single[0].isEnabled());
		SetupWizardJobTest.click(dialog, "Cancel");
	}

	/** Query > Switch...: the branches to switch to include the remote branches. */
	@Test(timeout = 120000)
	public void switchOffersRemoteBranches() throws Exception {
		final File repo = repository();
		GitOperationsJobsTest.git(repo, "update-ref", "refs/remotes/origin/other", "HEAD");
		final Dialog dialog = switchDialog(repo, 2);
		assertEquals(2, SetupWizardJobTest.find(dialog, null, JTable.class).getRowCount());
		SetupWizardJobTest.click(dialog, "Cancel");
	}

	/** Query > Switch... on the repository's project window, once its table lists the rows. */
	private Dialog switchDialog(File repo, int rows) throws Exception {
		final ProjectFrame frame = open(repo);
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys2.branchSwitch));
		final Dialog dialog = SetupWizardJobTest.showing("Switch");
		final JTable table = SetupWizardJobTest.find(dialog, null, JTable.class);
		for (int i = 0; i < 100 && table.getRowCount() < rows; i++)
			Thread.sleep(100);
		return dialog;
	}

	/** Query > Switch...: a remote branch whose local name exists switches to that branch and merges the remote one. */
	@Test(timeout = 120000)
	public void switchToRemoteBranchOfAnExistingLocalName() throws Exception {
		final File repo = remoteBranchAhead();
		final Dialog dialog = switchDialog(repo, 3);
		final JTable table = SetupWizardJobTest.find(dialog, null, JTable.class);
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1));
		SwingUtilities.invokeLater(() -> SetupWizardJobTest.find(dialog, "Switch", JButton.class).doClick());
		switchedToMasterOf(repo, GitOperationsJobsTest.git(repo, "rev-parse", "origin/master"));
	}

	/** The Branch Manager's Switch... does the same, fetching the remote branch first as the name dialog asks. */
	@Test(timeout = 120000)
	public void branchManagerSwitchesToRemoteBranchOfAnExistingLocalName() throws Exception {
		final File repo = remoteBranchAhead();
		final File origin = new File(repo.getParentFile(), "origin.git");
		GitOperationsJobsTest.git(repo.getParentFile(), "init", "-q", "--bare", origin.getPath());
		final String fetched = GitOperationsJobsTest.git(repo, "-c", "user.name=T", "-c", "user.email=t@t", "commit-tree", "origin/master^{tree}", "-p", "origin/master", "-m", "fetched");
		GitOperationsJobsTest.git(repo, "push", "-q", origin.getPath(), fetched.trim() + ":refs/heads/master");
		GitOperationsJobsTest.git(repo, "remote", "add", "origin", origin.getPath());
		final ProjectFrame frame = open(repo);
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys2.branchBrowse));
		final Dialog dialog = SetupWizardJobTest.showing("Close");
		final JTable table = SetupWizardJobTest.find(dialog, null, JTable.class);
		for (int i = 0; i < 100 && table.getRowCount() < 3; i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.getRowCount(); row++)
				if (((BranchItem) table.getValueAt(row, 0)).getRef().getRefName().isRemoteBranch())
					table.setRowSelectionInterval(row, row);
		});
		SwingUtilities.invokeLater(() -> SetupWizardJobTest.find(dialog, DialogStrings.withEllipsis("Switch"), JButton.class).doClick());
		switchedToMasterOf(repo, fetched);
		SetupWizardJobTest.click(dialog, "Close");
	}

	/** A repository on branch side, with a local master and origin/master one commit ahead of it. */
	private File remoteBranchAhead() throws Exception {
		final File repo = repository();
		GitOperationsJobsTest.git(repo, "stash", "-q");
		GitOperationsJobsTest.git(repo, "checkout", "-q", "-B", "master");
		GitOperationsJobsTest.git(repo, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "--allow-empty", "-m", "ahead");
		GitOperationsJobsTest.git(repo, "update-ref", "refs/remotes/origin/master", "HEAD");
		GitOperationsJobsTest.git(repo, "reset", "-q", "--hard", "HEAD~1");
		GitOperationsJobsTest.git(repo, "checkout", "-q", "-b", "side");
		return repo;
	}

	/** Confirms the name dialog and waits for master checked out at the commit ahead. */
	private static void switchedToMasterOf(File repo, String ahead) throws Exception {
		// the name dialog itself (a log load of an earlier test's window may report a failure meanwhile)
		SetupWizardJobTest.click(AboutAndErrorReportJobTest.showing("Switch to remote branch origin/master"), "OK");
		for (int i = 0; i < 100 && !GitOperationsJobsTest.git(repo, "rev-parse", "HEAD").equals(ahead); i++)
			Thread.sleep(100);
		assertEquals(ahead, GitOperationsJobsTest.git(repo, "rev-parse", "HEAD"));
		assertEquals("master\n", GitOperationsJobsTest.git(repo, "branch", "--show-current"));
	}

	/** Query > Branch Manager keeps its own columns after Query > Switch... showed its two. */
	@Test(timeout = 120000)
	public void branchManagerKeepsItsColumnsAfterSwitch() throws Exception {
		final ProjectFrame frame = open(repository());
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys2.branchSwitch));
		SetupWizardJobTest.click(SetupWizardJobTest.showing("Switch"), "Cancel");
		SwingUtilities.invokeLater(() -> frame.runAction(ActionKeys2.branchBrowse));
		final Dialog dialog = SetupWizardJobTest.showing("Close");
		Thread.sleep(1000);
		assertTrue(SetupWizardJobTest.find(dialog, null, JTable.class).getColumnCount() > 2);
		SetupWizardJobTest.click(dialog, "Close");
	}

	/** Closes the showing dialog of the title; false when there is none. */
	private static boolean close(String title) throws Exception {
		for (Window window : Window.getWindows())
			if (window.isShowing() && window instanceof Dialog && title.equals(((Dialog) window).getTitle())) {
				SwingUtilities.invokeAndWait(window::dispose);
				return true;
			}
		return false;
	}
}
