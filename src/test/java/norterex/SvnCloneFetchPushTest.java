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
import org.eclipse.jgit.revwalk.RevWalk;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.io.diff.SVNDeltaGenerator;

public class SvnCloneFetchPushTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SVNURL url;

	/** Commits the top directories, or adds (or modifies) files (path, content[, property, value]) in trunk. */
	private void svnCommit(String message, boolean add, String[]... files) throws Exception {
		SVNRepository repository = SVNRepositoryFactory.create(url);
		try {
			ISVNEditor editor = repository.getCommitEditor(message, null);
			editor.openRoot(-1);
			if (files.length == 0) {
				for (String dir : new String[] {"trunk", "branches", "tags"}) {
					editor.addDir(dir, null, -1);
					editor.closeDir();
				}
			} else {
				editor.openDir("trunk", -1);
				for (String[] file : files) {
					if (add) {
						editor.addFile(file[0], null, -1);
					} else {
						editor.openFile(file[0], -1);
					}
					if (file.length > 2) {
						editor.changeFileProperty(file[0], file[2], SVNPropertyValue.create(file[3]));
					}
					editor.applyTextDelta(file[0], null);
					String checksum = new SVNDeltaGenerator().sendDelta(file[0], new ByteArrayInputStream(file[1].getBytes(StandardCharsets.UTF_8)), editor, true);
					editor.closeFile(file[0], checksum);
				}
				editor.closeDir();
			}
			editor.closeDir();
			editor.closeEdit();
		} finally {
			repository.closeSession();
		}
	}

	private String svnFile(String path) throws Exception {
		SVNRepository repository = SVNRepositoryFactory.create(url);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			repository.getFile(path, -1, null, out);
			return out.toString("UTF-8");
		} finally {
			repository.closeSession();
		}
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static int commitCount(Repository repository, String ref) throws Exception {
		RevWalk walk = new RevWalk(repository);
		walk.markStart(walk.parseCommit(repository.resolve(ref)));
		int count = 0;
		while (walk.next() != null) {
			count++;
		}
		walk.release();
		return count;
	}

	@Test(timeout = 60000)
	public void cloneFetchAndPushBackWithEolStyleAsAttribute() throws Exception {
		FSRepositoryFactory.setup();
		url = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("svn"), true, false);
		svnCommit("layout", true);
		svnCommit("add files", true, new String[] {"trunk/a.txt", "hello\n"}, new String[] {"trunk/c.txt", "native\n", "svn:eol-style", "native"});

		File worktree = tmp.newFolder("clone");
		Git.init().setDirectory(worktree).call();
		SvnGitRepository repo = SvnGitRepository.open(worktree, SvnContext.NONE, FsProvider.DEFAULT);
		try {
			new TestedCheckoutTask(repo, SvnUrl.of(url), SvnRevision.HEAD, EntryInfo.ROOT, DirProperties.DEFAULT).run(ProgressMonitor.NONE);
			Repository git = repo.getRepository();
			assertEquals("both revisions become commits", 2, commitCount(git, "refs/remotes/trunk"));
			assertEquals(git.resolve("refs/remotes/trunk"), git.resolve("HEAD"));
			assertEquals("hello\n", read(new File(worktree, "a.txt")));
			assertEquals("eol-style native as an attribute", "/c.txt text=auto\n", read(new File(worktree, ".gitattributes")));
			// The log shows a clone's commits with their revision and without the git-svn-id trailer.
			final org.eclipse.jgit.revwalk.RevCommit head = new RevWalk(git).parseCommit(git.resolve("HEAD"));
			final RepositoryPathSplitter splitter = new RepositoryPathSplitter(git, GitConfigLoader.open(git.getFS()));
			final ParsedMessage message = splitter.create(new CommitId2(head), head.getFullMessage());
			splitter.reset();
			assertEquals("add files", message.getFirst());
			assertEquals(2, MessageTransformer.instance().parse((String) message.getSecond()));

			// A third revision is fetched and the working tree follows.
			svnCommit("change in svn", false, new String[] {"trunk/a.txt", "from svn\n"});
			SvnUpdate update = new SvnUpdate(repo, new RefNameTranslator(), false, false);
			update.run(ProgressMonitor.NONE);
			assertTrue(update.hasChanges());
			assertEquals(3, commitCount(git, "HEAD"));
			assertEquals("from svn\n", read(new File(worktree, "a.txt")));

			// A Git commit is pushed back as a new revision.
			Files.write(new File(worktree, "a.txt").toPath(), "from git\n".getBytes(StandardCharsets.UTF_8));
			Git.wrap(git).add().addFilepattern("a.txt").call();
			Git.wrap(git).commit().setMessage("change in git").setAuthor("Dev", "dev@example.org").call();
			SvnPushTask push = new SvnPushTask(repo);
			push.addRef(CommitRecord.of("refs/heads/master"));
			push.run(ProgressMonitor.NONE);
			SVNRepository svn = SVNRepositoryFactory.create(url);
			assertEquals(4, svn.getLatestRevision());
			svn.closeSession();
			assertEquals("from git\n", svnFile("trunk/a.txt"));
			assertEquals("pushed commit is now the tracked branch", git.resolve("refs/remotes/trunk"), git.resolve("HEAD"));
		} finally {
			repo.close();
		}
	}

	@Test(timeout = 60000)
	public void crlfStyleBecomesAttributeAndEditedAttributesDoNotBlockPush() throws Exception {
		FSRepositoryFactory.setup();
		url = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("svn"), true, false);
		svnCommit("layout", true);
		svnCommit("add", true, new String[] {"trunk/w.txt", "one\ntwo\n", "svn:eol-style", "CRLF"});
		File worktree = tmp.newFolder("clone");
		Git.init().setDirectory(worktree).call();
		SvnGitRepository repo = SvnGitRepository.open(worktree, SvnContext.NONE, FsProvider.DEFAULT);
		try {
			new TestedCheckoutTask(repo, SvnUrl.of(url), SvnRevision.HEAD, EntryInfo.ROOT, DirProperties.DEFAULT).run(ProgressMonitor.NONE);
			assertEquals("/w.txt text eol=crlf\n", read(new File(worktree, ".gitattributes")));

			Files.write(new File(worktree, ".gitattributes").toPath(), (read(new File(worktree, ".gitattributes")) + "/n.txt eol=lf\n").getBytes(StandardCharsets.UTF_8));
			Files.write(new File(worktree, "n.txt").toPath(), "new\n".getBytes(StandardCharsets.UTF_8));
			Repository git = repo.getRepository();
			Git.wrap(git).add().addFilepattern(".").call();
			Git.wrap(git).commit().setMessage("add n").setAuthor("Dev", "dev@example.org").call();
			SvnPushTask push = new SvnPushTask(repo);
			push.addRef(CommitRecord.of("refs/heads/master"));
			push.run(ProgressMonitor.NONE);
			SVNRepository check = SVNRepositoryFactory.create(url);
			assertEquals(3, check.getLatestRevision());
			assertEquals("the generated attributes stay out of SVN", org.tmatesoft.svn.core.SVNNodeKind.NONE, check.checkPath("trunk/.gitattributes", -1));
			check.closeSession();
			assertEquals("new\n", svnFile("trunk/n.txt"));
		} finally {
			repo.close();
		}
	}
}
