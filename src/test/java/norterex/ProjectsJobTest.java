package norterex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * P1: a repository opened as a project in a project window, saved as the last used project; from
 * that window a Git URL (a local bare repository) is cloned by the program's CloneCommand into a
 * new project, which joins the project list; renamed and with the first project removed, the list
 * is saved to projects.xml when the window closes and read again.
 */
public class ProjectsJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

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

	@Test(timeout = 120000)
	public void cloneIntoANewProjectAndKeepTheProjectList() throws Exception {
		final File source = temp.newFolder("source");
		GitOperationsJobsTest.git(source, "init", "-q");
		Files.write(new File(source, "a.txt").toPath(), "cloned\n".getBytes(StandardCharsets.UTF_8));
		GitOperationsJobsTest.git(source, "add", "a.txt");
		GitOperationsJobsTest.git(source, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", "first");
		final File bare = new File(temp.getRoot(), "remote.git");
		GitOperationsJobsTest.git(temp.getRoot(), "clone", "-q", "--bare", source.getPath(), bare.getPath());

		final AppContext context = start(temp.newFolder("home"));
		final Preferences projects = context.getEnvironment().getProjects();

		final Project opened = ProjectFactory.open(projects, source);
		SwingUtilities.invokeLater(() -> context.getWindowManager().openFrame(opened));
		ProjectFrame frame = null;
		for (int i = 0; i < 200 && frame == null; i++, Thread.sleep(100))
			for (Object window : context.getRepositories().getFrameGroupRegistry().getSubFrames())
				if (window instanceof ProjectFrame)
					frame = (ProjectFrame) window;
		assertNotNull("no project window", frame);
		SwingUtilities.invokeAndWait(() -> { });
		store.saveAll(); // the last used project is opened again at the next start
		final Project active = new SettingsStore(new HashSet<File>(), services, paths, root).getProjects().getActiveProject();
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

	/** Debug > Log Open Repositories lists the repository of an open project once it is scanned. */
	@Test(timeout = 120000)
	public void openProjectsRepositoryIsLoggedAsOpen() throws Exception {
		final File source = temp.newFolder("source");
		GitOperationsJobsTest.git(source, "init", "-q");
		final File home = temp.newFolder("home");
		final LicenseType license = new LicenseType();
		license.initialize(home);
		final Settings paths = Settings.create("NorteRex", "norterex", home, null);
		final FileSystemWatcher root = new FileSystemWatcher(paths.getDataRoot());
		final SettingsStore store = new SettingsStore(new HashSet<File>(), new Services(), paths, root);
		store.getSettingsDoc().getGitSettings().setGitExe(new File("/usr/bin/git"));
		final AppContext context = new AppContext(paths, license, new PurchaseLink(license), new Services(), store, null, new AttributeMap(), root);
		final Project opened = ProjectFactory.open(store.getProjects(), source);
		SwingUtilities.invokeLater(() -> context.getWindowManager().openFrame(opened));

		final StringWriter log = new StringWriter();
		Logger.getLogger("norterex.repositories").addAppender(new WriterAppender(new SimpleLayout(), log));
		for (int i = 0; i < 100 && !log.toString().contains("1 open repositories"); i++, Thread.sleep(100))
			new LogOpenRepositoriesAction(context.getMenuModel()).run();
		assertTrue(log.toString(), log.toString().contains("1 open repositories:\nINFO -   " + source.getCanonicalPath()));
	}
}
