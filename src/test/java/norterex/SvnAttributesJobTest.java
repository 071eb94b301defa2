package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Repository;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.io.diff.SVNDeltaGenerator;

/** V1: svn:eol-style and svn:mime-type as Git attributes on checkout and push, svn:externals as submodules. */
public class SvnAttributesJobTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Adds the directories, then files (path, content[, property, value]) and sets trunk's externals, in one revision. */
	private static void svnCommit(SVNURL url, String[] dirs, String externals, String[]... files) throws Exception {
		final SVNRepository repository = SVNRepositoryFactory.create(url);
		try {
			final ISVNEditor editor = repository.getCommitEditor("commit", null);
			editor.openRoot(-1);
			for (String dir : dirs) {
				editor.addDir(dir, null, -1);
				editor.closeDir();
			}
			if (externals != null) {
				editor.openDir("trunk", -1);
				editor.changeDirProperty("svn:externals", SVNPropertyValue.create(externals));
				editor.closeDir();
			}
			for (String[] file : files) {
				editor.addFile(file[0], null, -1);
				if (file.length > 2) {
					editor.changeFileProperty(file[0], file[2], SVNPropertyValue.create(file[3]));
				}
				editor.applyTextDelta(file[0], null);
				editor.closeFile(file[0], new SVNDeltaGenerator().sendDelta(file[0], new ByteArrayInputStream(file[1].getBytes(StandardCharsets.UTF_8)), editor, true));
			}
			editor.closeDir();
			editor.closeEdit();
		} finally {
			repository.closeSession();
		}
	}

	/** The content of the SVN file, whose property must have the value. */
	private static String svnFile(SVNURL url, String path, String name, String value) throws Exception {
		final SVNRepository repository = SVNRepositoryFactory.create(url);
		try {
			final SVNProperties properties = new SVNProperties();
			final ByteArrayOutputStream content = new ByteArrayOutputStream();
			repository.getFile(path, -1, properties, content);
			assertEquals(path + " " + name, value, properties.getStringValue(name));
			return content.toString("UTF-8");
		} finally {
			repository.closeSession();
		}
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static SvnGitRepository cloneInto(File worktree, SVNURL url) throws Exception {
		Git.init().setDirectory(worktree).call();
		final SvnGitRepository repo = SvnGitRepository.open(worktree, SvnContext.NONE, FsProvider.DEFAULT);
		new TestedCheckoutTask(repo, SvnUrl.of(url), SvnRevision.HEAD, EntryInfo.ROOT, DirProperties.DEFAULT).run(ProgressMonitor.NONE);
		return repo;
	}

	@Test(timeout = 60000)
	public void crlfFilesAreKeptWithLfInGitAndCrlfInTheWorkingTreeAndSvnAndPushedAttributesBecomeProperties() throws Exception {
		FSRepositoryFactory.setup();
		final SVNURL url = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("svn"), true, false);
		svnCommit(url, new String[] {"trunk", "branches", "tags"}, null, new String[] {"trunk/w.txt", "one\r\ntwo\r\n", "svn:eol-style", "CRLF"});
		final File worktree = tmp.newFolder("clone");
		final SvnGitRepository repo = cloneInto(worktree, url);
		try {
			final Repository git = repo.getRepository();
			assertEquals("/w.txt text eol=crlf\n", read(new File(worktree, ".gitattributes")));
			assertEquals("Git keeps text with LF", "one\ntwo\n", new String(git.open(git.resolve("HEAD:w.txt")).getBytes(), StandardCharsets.UTF_8));
			assertEquals("eol=crlf is applied to the working tree", "one\r\ntwo\r\n", read(new File(worktree, "w.txt")));

			Files.write(new File(worktree, ".gitattributes").toPath(),
					(read(new File(worktree, ".gitattributes")) + "/n.txt text eol=crlf\n/b.bin -text svneol=,application%2Foctet-stream\n").getBytes(StandardCharsets.UTF_8));
			Files.write(new File(worktree, "w.txt").toPath(), "one\ntwo\nthree\n".getBytes(StandardCharsets.UTF_8));
			Files.write(new File(worktree, "n.txt").toPath(), "new\n".getBytes(StandardCharsets.UTF_8));
			Files.write(new File(worktree, "b.bin").toPath(), new byte[] {0, 1, 2});
			Git.wrap(git).add().addFilepattern(".").call();
			Git.wrap(git).commit().setMessage("change w, add n and b").setAuthor("Dev", "dev@example.org").call();
			final SvnPushTask push = new SvnPushTask(repo);
			push.addRef(CommitRecord.of("refs/heads/master"));
			push.run(ProgressMonitor.NONE);
			assertEquals("one\r\ntwo\r\nthree\r\n", svnFile(url, "trunk/w.txt", "svn:eol-style", "CRLF"));
			assertEquals("new\r\n", svnFile(url, "trunk/n.txt", "svn:eol-style", "CRLF"));
			svnFile(url, "trunk/b.bin", "svn:mime-type", "application/octet-stream");
			assertEquals("the fetched revision applies its delta to the CRLF base", "one\ntwo\nthree\n",
					new String(git.open(git.resolve("refs/remotes/trunk:w.txt")).getBytes(), StandardCharsets.UTF_8));
		} finally {
			repo.close();
		}
	}

	@Test(timeout = 60000)
	public void externalIsClonedAsSubmoduleAndInitialized() throws Exception {
		FSRepositoryFactory.setup();
		final SVNURL url = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("svn"), true, false);
		svnCommit(url, new String[] {"lib", "trunk", "branches", "tags"}, "ext " + url + "/lib", new String[] {"lib/x.txt", "lib\n"}, new String[] {"trunk/a.txt", "a\n"});
		final File worktree = tmp.newFolder("clone");
		final SvnGitRepository repo = cloneInto(worktree, url);
		try {
			final String modules = read(new File(worktree, ExternalsParser.FILE_NAME));
			assertTrue(modules, modules.contains("path = ext") && modules.contains("url = " + url + "/lib"));
			new SvnSubmoduleInitializer(repo, DirProperties.DEFAULT, (name, target) -> target).run(ProgressMonitor.NONE);
			assertEquals("lib\n", read(new File(worktree, "ext/x.txt")));
		} finally {
			repo.close();
		}
	}
}
