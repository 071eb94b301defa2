/*
 * Tests the Files view listing: a git repository gets a tracked, a modified, an untracked and an
 * ignored file, is scanned into a Folder, and its file nodes are listed through StatusRowFilter,
 * recursively or not, under default and changed view settings. Each listing maps file names to
 * relative directories in a TreeMap, so the expected strings are sorted by name. Git runs from a
 * fixed path through the class's own helper.
 */
package norterex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * the Files view lists the files of a directory of the scanned working tree (Folder) through
 * the project window's StatusRowFilter, with their relative directories and the view flags.
 */
public class DirectoriesFilesJobTest {

	private static final File GIT = new File("/usr/bin/git");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void filesOfSelectedDirectory() throws Exception {
		final File repo = temp.newFolder("repo");
		git(repo, "init", "-q");
		write(repo, ".gitignore", "*.log\n");
		write(repo, "a.txt", "a\n");
		write(repo, "src/sub/c.java", "c\n");
		git(repo, "add", ".");
		git(repo, "-c", "user.name=T", "-c", "user.email=t@x", "commit", "-q", "-m", "initial");
		write(repo, "a.txt", "changed\n");
		write(repo, "src/new.txt", "new\n");
		write(repo, "build.log", "ignored\n");

		final GitRunner runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		final Folder folder = Folder.create(repo, new FileRepositoryFactory(GIT), GitRunner.createAdapter(runner), GitConfigLoader.open(runner.getFileSystem()));
		folder.scan(null, new ScanObserver() {
			public void onPath(String path) {
			}
		}, ScanListener.NO_OP, null, null);

		final StatusRowFilter filter = new StatusRowFilter();
		// By default unchanged, modified and untracked files show and the ignored build.log does
		// not; the recursive listing adds src and src/sub files with their directory relative to
		// the listed node.
		assertEquals("{.gitignore=, a.txt=, c.java=src/sub, new.txt=src}", list(filter, folder.findNode(FilePath.ROOT), true));
		// Without recursion only the files directly in the root are listed.
		assertEquals("{.gitignore=, a.txt=}", list(filter, folder.findNode(FilePath.ROOT), false));
		final ViewSettings settings = new ViewSettings();
		settings.setViewUnchangedFiles(false);
		settings.setViewIgnoredFiles(true);
		filter.setSettings(settings);
		// Hiding unchanged files drops .gitignore and c.java, and showing ignored files adds
		// build.log.
		assertEquals("{a.txt=, build.log=, new.txt=src}", list(filter, folder.findNode(FilePath.ROOT), true));
		// The relative directory is empty for files directly in the listed node, here src.
		assertEquals("{new.txt=}", list(filter, folder.findNode(FilePath.fromString("src")), true));
	}

	/** File names with the relative directories the Files view shows for them. */
	private static String list(StatusRowFilter filter, DirectoryNode node, boolean recursive) {
		// Keys are file names, so the printed map is sorted by name whatever order listItems
		// returns.
		final Map files = new TreeMap();
		for (Iterator it = filter.getSortKeys().listItems(node, recursive).iterator(); it.hasNext();) {
			final ChangeEntry2 file = (ChangeEntry2) it.next();
			files.put(file.getPath().getName(), filter.getRelativePath(file));
		}
		return files.toString();
	}

	private static void write(File dir, String path, String text) throws Exception {
		final File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void git(File dir, String... args) throws Exception {
		final String[] command = new String[args.length + 1];
		command[0] = GIT.getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, with stderr merged in, so a full pipe cannot
		// block git.
		process.getInputStream().readAllBytes();
		// Any non-zero exit fails the calling test.
		assertEquals(0, process.waitFor());
	}
}
