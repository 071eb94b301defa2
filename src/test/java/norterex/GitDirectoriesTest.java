/*
 * Checks how GitDirectories tells git repositories from other folders: a folder made by git init
 * and its .git directory both count, a plain folder and null do not, and a .git file pointing
 * elsewhere is not taken as a .git directory.
 */
package norterex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jgit.api.Git;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GitDirectoriesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void workingTreesAndGitDirectoriesAreRecognizedButPlainFoldersAndGitFilesAreNot() throws Exception {
		final File work = temp.newFolder("work");
		Git.init().setDirectory(work).call().getRepository().close();
		assertTrue(GitDirectories.hasGitConfig(work));
		assertTrue(GitDirectories.hasDotGitDirectory(work));
		assertTrue(GitDirectories.isGitDirectory(work));
		assertTrue(GitDirectories.isGitDirectory(new File(work, ".git")));

		final File plain = temp.newFolder("plain");
		assertFalse(GitDirectories.isGitDirectory(plain));
		assertFalse(GitDirectories.hasGitConfig(null));

		final File module = temp.newFolder("module");
		// Writes .git as a file holding a gitdir line, the form git uses for submodules and linked
		// working trees.
		Files.write(new File(module, ".git").toPath(), "gitdir: ../work/.git\n".getBytes(StandardCharsets.UTF_8));
		assertFalse(GitDirectories.hasDotGitDirectory(module));
	}
}
