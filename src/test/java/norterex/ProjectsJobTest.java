package norterex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * a repository opened as a project in a project window, saved as the last used project; from
 * that window a Git URL (a local bare repository) is cloned by the program's CloneCommand into a
 * new project, which joins the project list; renamed and with the first project removed, the list
 * is saved to projects.xml when the window closes and read again.
 */
public class ProjectsJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private AppContext context;
	private Preferences projects;

	/** The program's context on a new home, with git chosen as the setup wizard leaves it. */
	static AppContext start(File home) throws Exception {
		final LicenseType license = new LicenseType();
		license.initialize(home);
		final Settings paths = Settings.create("NorteRex", "norterex", home, null);
		final Services services = new Services();
		final FileSystemWatcher root = new FileSystemWatcher(paths.getDataRoot());
		final SettingsStore store = new SettingsStore(new HashSet<File>(), services, paths, root);
		store.getSettingsDoc().getGitSettings().setGitExe(new File("/usr/bin/git"));
		return new AppContext(paths, license, new PurchaseLink(license), services, store, null, new AttributeMap(), root);
	}

	/** The settings as the next start reads them. */
	static SettingsStore reread(AppContext context) {
		return new SettingsStore(new HashSet<File>(), context.getSettings2(), context.getConfig(), new FileSystemWatcher(context.getConfig().getDataRoot()));
	}

	@Before
	public void start() throws Exception {
		context = start(temp.newFolder("home"));
		projects = context.getEnvironment().getProjects();
	}

	/** Opens the project in a project window, as the program does. */
	private ProjectFrame openWindow(Project project) throws Exception {
		SwingUtilities.invokeLater(() -> context.getWindowManager().openFrame(project));
		ProjectFrame frame = null;
		for (int i = 0; i < 200 && frame == null; i++, Thread.sleep(100))
			for (Object window : context.getRepositories().getFrameGroupRegistry().getSubFrames())
				if (window instanceof ProjectFrame)
					frame = (ProjectFrame) window;
		assertNotNull("no project window", frame);
		SwingUtilities.invokeAndWait(() -> { });
		return frame;
	}

	/** A repository whose one commit holds a.txt with the text. */
	private File repository(String name, String text) throws Exception {
		final File repo = temp.newFolder(name);
		GitOperationsJobsTest.git(repo, "init", "-q");
		Files.write(new File(repo, "a.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
		GitOperationsJobsTest.git(repo, "add", "a.txt");
		GitOperationsJobsTest.git(repo, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", "first");
		return repo;
	}

	@Test(timeout = 120000)
	public void cloneIntoANewProjectAndKeepTheProjectList() throws Exception {
		final File source = repository("source", "cloned\n");
		final File bare = new File(temp.getRoot(), "remote.git");
		GitOperationsJobsTest.git(temp.getRoot(), "clone", "-q", "--bare", source.getPath(), bare.getPath());

		final Project opened = ProjectFactory.open(projects, source);
		final ProjectFrame frame = openWindow(opened);
		context.getEnvironment().saveAll(); // the last used project is opened again at the next start
		final Project active = reread(context).getProjects().getActiveProject();
		assertEquals(opened.getKey(), active != null ? active.getKey() : null);

		final Project cloned = new Project(projects);
		cloned.setName("cloned");
		final File target = new File(temp.getRoot(), "clone");
		final ProjectFrame window = frame;
		SwingUtilities.invokeAndWait(() -> window.getHost().getRunner().execute(
				new CloneCommand(RepositoryRef.ofLocation(RemoteUrl.parse("file://" + bare.getPath())), target, cloned, projects, window)));
		for (int i = 0; i < 300 && !projects.getProjects().contains(cloned); i++)
			Thread.sleep(100);
		assertTrue(projects.getProjects().contains(cloned));
		assertEquals("cloned\n", new String(Files.readAllBytes(new File(target, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals(Collections.singletonList(target), cloned.getSettings().getRootPaths().getFiles());

		cloned.setName("renamed");
		projects.removeProject(opened);
		// closing the last window saves the settings files (the tray keeps the program running)
		context.getRepositories().getFrameGroupRegistry().setExitWhenEmpty(false);
		SwingUtilities.invokeAndWait(() -> assertTrue(window.tryClose(false)));
		SwingUtilities.invokeAndWait(() -> { }); // the window's closed event
		final Preferences read = reread(context).getProjects();
		assertEquals(1, read.getProjects().size());
		assertEquals("renamed", read.getProjects().get(0).getName2());
		assertEquals(Collections.singletonList(target), read.getProjects().get(0).getSettings().getRootPaths().getFiles());
	}

	/** Projects: a group dropped into another group moves there and leaves its old place. */
	@Test(timeout = 120000)
	public void groupDroppedIntoAnotherGroupMovesThere() throws Exception {
		final ProjectFrame frame = openWindow(ProjectFactory.open(projects, repository("source", "a\n")));
		final ProjectGroup first = ProjectGroup.ofName("first");
		final ProjectGroup second = ProjectGroup.ofName("second");
		projects.getRootGroup().addChild(first);
		projects.getRootGroup().addChild(second);
		final ProjectTree tree = new ProjectTree(new ProjectTreeModel(frame.getJobQueue()), true);
		SwingUtilities.invokeAndWait(() -> {
			tree.createComponent(new Dimension(400, 300), new JPanel());
			tree.setModel(projects);
			new TreeMoveHandler(tree).move(pathOf(tree, second), pathOf(tree, first), 0);
		});
		assertEquals(Collections.singletonList(second), first.getChildren());
		assertFalse(projects.getRootGroup().getChildren().contains(second));
	}

	private static TreePath pathOf(ProjectTree tree, ProjectTreeNode value) {
		for (int row = 0; row < tree.getTree().getRowCount(); row++)
			if (((ItemTreeNode) tree.getTree().getPathForRow(row).getLastPathComponent()).getValue() == value)
				return tree.getTree().getPathForRow(row);
		return null;
	}

	/** Debug > Log Open Repositories lists the repository of an open project once it is scanned. */
	@Test(timeout = 120000)
	public void openProjectsRepositoryIsLoggedAsOpen() throws Exception {
		final File source = temp.newFolder("source");
		GitOperationsJobsTest.git(source, "init", "-q");
		openWindow(ProjectFactory.open(projects, source));

		final StringWriter log = new StringWriter();
		Logger.getLogger("norterex.repositories").addAppender(new WriterAppender(new SimpleLayout(), log));
		for (int i = 0; i < 100 && !log.toString().contains("1 open repositories"); i++, Thread.sleep(100))
			new LogOpenRepositoriesAction(context.getMenuModel()).run();
		assertTrue(log.toString(), log.toString().contains("1 open repositories:\nINFO -   " + source.getCanonicalPath()));
	}

	/** Changes > Index Editor is enabled as soon as the user selects one modified file. */
	@Test(timeout = 120000)
	public void indexEditorIsEnabledForTheFirstSelectedFile() throws Exception {
		final File repo = repository("repo", "a\n");
		Files.write(new File(repo, "a.txt").toPath(), "changed\n".getBytes(StandardCharsets.UTF_8));
		final JMenuItem indexEditor = item(selectFirstFile(repo).getFrame().getJMenuBar(), "Index Editor");
		assertTrue("Changes > Index Editor", indexEditor != null && indexEditor.isEnabled());
	}

	/** Opens the repository in a project window and selects its first modified file. */
	private ProjectFrame selectFirstFile(File repo) throws Exception {
		final ProjectFrame frame = openWindow(ProjectFactory.open(projects, repo));
		final JTree directories = (JTree) ((JScrollPane) frame.directoryTree.getComponent()).getViewport().getView();
		for (int i = 0; i < 200 && directories.getRowCount() == 0; i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> directories.setSelectionRow(0));
		final DataTable files = frame.tableModel.getTable();
		for (int i = 0; i < 200 && files.getRowCount() == 0; i++)
			Thread.sleep(100);
		// a click selects the file, then the focus moves from the Directories view to the Files view
		SwingUtilities.invokeAndWait(() -> {
			files.setRowSelectionInterval(0, 0);
			files.requestFocusInWindow();
		});
		for (int i = 0; i < 50 && !files.hasFocus(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });
		return frame;
	}

	/** The menu item of the menu bar with the text, or null. */
	private static JMenuItem item(JMenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component item : bar.getMenu(i).getMenuComponents())
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					return (JMenuItem) item;
		return null;
	}

	/**
	 * in the index editor of a file with two changes, Go To > Next Change moves from the first
	 * change of the Index pane to the second, and Take Right takes the working tree block at the
	 * caret into the Index pane, to be saved.
	 */
	@Test(timeout = 120000)
	public void indexEditorTakesTheWorkingTreeBlockAndMovesBetweenChanges() throws Exception {
		final File repo = repository("repo", "a\nb\nc\nd\ne\nf\ng\nh\n");
		Files.write(new File(repo, "a.txt").toPath(), "a\nB\nc\nd\ne\nf\ng\nh\n".getBytes(StandardCharsets.UTF_8));
		GitOperationsJobsTest.git(repo, "add", "a.txt");
		Files.write(new File(repo, "a.txt").toPath(), "a\nB2\nc\nd\ne\nf\ng\nH\n".getBytes(StandardCharsets.UTF_8));
		final JMenuItem open = item(selectFirstFile(repo).getFrame().getJMenuBar(), "Index Editor");
		SwingUtilities.invokeAndWait(open::doClick);
		JFrame editor = null;
		for (int i = 0; i < 200 && editor == null; i++, Thread.sleep(100))
			for (Frame window : Frame.getFrames())
				if (window.isShowing() && "a.txt - Index Editor".equals(window.getTitle()))
					editor = (JFrame) window;
		assertNotNull("no index editor", editor);
		final JMenuItem next = item(editor.getJMenuBar(), "Next Change");
		for (int i = 0; i < 100 && !next.isEnabled(); i++)
			Thread.sleep(100); // enabled once the changes are highlighted
		assertTrue("Go To > Next Change", next.isEnabled());
		final EditorContainer index = pane(editor, "a\nB\n");
		SwingUtilities.invokeAndWait(() -> {
			index.requestFocusInWindow();
			index.setCaretPosition(2); // on the first change, B
		});
		for (int i = 0; i < 50 && !index.hasFocus(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(next::doClick);
		assertEquals("h\n", index.getText().substring(index.getCaretPosition()));
		final JFrame window = editor;
		SwingUtilities.invokeAndWait(() -> {
			index.setCaretPosition(2);
			item(window.getJMenuBar(), "Take Right").doClick();
		});
		assertEquals("a\nB2\nc\nd\ne\nf\ng\nh\n", index.getText());
		assertTrue("File > Save", item(editor.getJMenuBar(), "Save").isEnabled());
	}

	/** The pane of the window whose text starts with the text. */
	private static EditorContainer pane(Container root, String text) {
		for (Component child : root.getComponents()) {
			if (child instanceof EditorContainer && ((EditorContainer) child).getText().startsWith(text))
				return (EditorContainer) child;
			final EditorContainer found = child instanceof Container ? pane((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
