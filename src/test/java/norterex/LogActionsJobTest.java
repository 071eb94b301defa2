package norterex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L2: "Rebase to HEAD" from the log, as RebaseToHeadAction hands it to the command runner: the
 * commits up to the selected one are applied on the working tree branch, which moves along.
 */
public class LogActionsJobTest {

	private static final File GIT = new File("/usr/bin/git");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void rebaseToHeadMovesTheCurrentBranch() throws Exception {
		final File repo = temp.newFolder("repo");
		GitOperationsJobsTest.git(repo, "init", "-q");
		GitOperationsJobsTest.git(repo, "config", "user.name", "Tester");
		GitOperationsJobsTest.git(repo, "config", "user.email", "tester@example.com");
		GitOperationsJobsTest.git(repo, "checkout", "-q", "-b", "master");
		commit(repo, "a.txt", "A");
		GitOperationsJobsTest.git(repo, "checkout", "-q", "-b", "topic");
		commit(repo, "t.txt", "T");
		final String topic = GitOperationsJobsTest.git(repo, "rev-parse", "HEAD").trim();
		GitOperationsJobsTest.git(repo, "checkout", "-q", "master");
		commit(repo, "m.txt", "M");

		final GitRunner runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		final RepositorySession session = new RepositorySession(runner, new CommandFactory(() -> false), new FileRepositoryFactory(GIT), GitConfigLoader.open(runner.getFileSystem()), null);
		final CommandParams params = new SessionListener(session).open(new Directory(repo));
		final RepoSource source = new RepoSource() {
			public CommandParams getRepository(PathResolver2 resolver) {
				return params;
			}

			public RepositorySession getContext(boolean includeAll) {
				return session;
			}
		};

		// As RebaseToHeadAction builds it: the HEAD slot is RefName2.NONE, the selected commit is the from ref.
		new RebaseToAction(params.getRoot(), RefName2.NONE, true, new ObjectRef(CommitId2.of(topic)), null, new RebaseConfiguration())
			.run(source, new Reporter() {
				public CommandOutput getMonitor() {
					return CommandOutput.NONE;
				}

				public void info(String text) {
				}

				public void warn(String text) {
				}
			}, (entry, type, flagged) -> {
			}, new ProgressReporter() {
				public void setStatusText(String text) {
				}

				public void setProgress(double fraction) {
				}
			}, CancelToken.NONE);

		assertEquals("refs/heads/master", GitOperationsJobsTest.git(repo, "symbolic-ref", "HEAD").trim());
		assertEquals("T\nM\nA", GitOperationsJobsTest.git(repo, "log", "--format=%s").trim());
	}

	/** L2 Query > Rebase...: when the sheet's work over the wizard ends (graph built), its buttons take input again. */
	@Test(timeout = 60000)
	public void wizardButtonsAreEnabledAgainWhenTheSheetWorkEnds() throws Exception {
		final WizardPanel wizard = new WizardPanel(WindowRegistry.instance.getDefaultHost()) {
			protected void initContent() {
				new WizardPage("graph", this) {
					public String getTitle() {
						return "Graph";
					}

					public JComponent createComponent(Container container) {
						return ComponentFactory3.addPanel(container);
					}
				};
			}
		};
		SwingUtilities.invokeLater(wizard::show);
		while (wizard.getWindow() == null || !wizard.getWindow().isShowing())
			Thread.sleep(100);
		final SheetController sheet = new SheetController(wizard, false, Runnable::run);
		SwingUtilities.invokeAndWait(() -> {
			sheet.createContent();
			sheet.show("Building graph...", "2 commits selected for rebase.", (progress, cancel) -> { });
		});
		SwingUtilities.invokeAndWait(() -> { }); // the sheet's completion
		assertTrue(wizard.getFocusReturnComponent().getFinishAction().isEnabled());
		assertTrue(wizard.getFocusReturnComponent().getCancelAction().isEnabled());
		SwingUtilities.invokeAndWait(wizard::cancel);
	}

	private static void commit(File repo, String name, String subject) throws Exception {
		Files.write(new File(repo, name).toPath(), subject.getBytes(StandardCharsets.UTF_8));
		GitOperationsJobsTest.git(repo, "add", name);
		GitOperationsJobsTest.git(repo, "commit", "-q", "-m", subject);
	}

	/** A run cancelled by a newer one (the log's file list as the selection moves) ends quietly, with no failure dialog. */
	@Test(timeout = 60000)
	public void cancelledCommandReportsNoFailure() throws Exception {
		final CancelToken cancelled = new CancelToken();
		cancelled.setCancelled(true);
		final AbstractCommand command = new AbstractCommand(WindowRegistry.instance.getDefaultHost()) {
			protected CommandResult perform(ProgressReporter reporter, CancelToken cancel, DialogOwner owner) throws CommandException {
				CommandException.checkCancelled(cancel);
				return null;
			}
		};
		final Thread run = new Thread(() -> {
			try {
				command.executeWith(NullProgressReporter.INSTANCE, cancelled);
			} catch (CommandException e) {
				// passed on instead of a dialog: ended quietly as well
			}
		});
		run.start();
		run.join(5000);
		assertFalse("a failure dialog waits for the user", run.isAlive());
	}

	/** The file chooser of Save As / Export as HTML shows a file's size instead of failing with an unexpected error. */
	@Test(timeout = 60000)
	public void fileChooserShowsFileSizes() throws Exception {
		final File file = temp.newFile("saved.txt");
		Files.write(file.toPath(), new byte[1234]);
		final ListTableModel model = FileTableModelFactory.createModel();
		model.setItems(java.util.Collections.singletonList(new FileEntry(file)));
		final Table table = Table.create(model);
		SwingUtilities.invokeAndWait(() -> assertEquals("1,234",
			((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText()));
	}
	/** With the Swing chooser of Save As / Export as HTML, a file that the caller's validator refuses is not returned. */
	@Test(timeout = 60000)
	public void swingFileChooserAsksTheValidator() throws Exception {
		final File existing = temp.newFile("out.html");
		final boolean[] asked = {false};
		final File[] chosen = {existing};
		System.setProperty("useJFileChooser", "true");
		try {
			final FileResolver resolver = FileChooserFactory.create(null, (file, owner) -> {
				asked[0] = true;
				return false;
			}, "Export as HTML-File");
			final Thread run = new Thread(() -> chosen[0] = resolver.resolve(CompositeListener.getOwner(), existing));
			run.start();
			JFileChooser chooser = null;
			while (chooser == null) {
				Thread.sleep(100);
				for (Window window : Window.getWindows())
					chooser = chooser != null || !window.isShowing() ? chooser : chooserIn(window);
			}
			SwingUtilities.invokeLater(chooser::approveSelection);
			run.join();
		}
		finally {
			System.clearProperty("useJFileChooser");
		}
		assertTrue(asked[0]);
		assertNull(chosen[0]);
	}

	private static JFileChooser chooserIn(Container container) {
		for (Component child : container.getComponents()) {
			final JFileChooser found = child instanceof JFileChooser ? (JFileChooser) child : child instanceof Container ? chooserIn((Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
