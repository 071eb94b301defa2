package norterex;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L1: the log's commit graph of a git repository with two branches, a merge and a tag, loaded
 * through CommitGraphModel (HistoryWalker, RefTracker), ordered by GraphListener, laid out by
 * RowItem, and narrowed by the branch filter (BranchModel).
 */
public class CommitGraphLogTest {

	private static final File GIT = new File("/usr/bin/git");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File repo;
	private CommandParams params;
	private final Map ids = new HashMap();

	@Before
	public void setUp() throws Exception {
		repo = temp.newFolder("repo");
		git(repo, null, "init", "-q");
		git(repo, null, "config", "user.name", "Tester");
		git(repo, null, "config", "user.email", "tester@example.com");
		git(repo, null, "checkout", "-q", "-b", "master");
		commit("A", "1000000000");
		git(repo, null, "checkout", "-q", "-b", "topic");
		// The topic commit is the newest by time but must still follow the merge that is its child.
		commit("B", "1000005000");
		git(repo, null, "tag", "-a", "-m", "release", "v1");
		git(repo, null, "checkout", "-q", "master");
		commit("C", "1000003000");
		git(repo, "1000004000", "merge", "-q", "--no-ff", "-m", "M", "topic");
		ids.put("M", git(repo, null, "rev-parse", "HEAD").trim());

		final GitRunner runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		final ServiceFactory services = (ServiceFactory) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ServiceFactory.class}, (proxy, method, args) -> {
			if (method.getName().equals("createMergeExecutor")) {
				return new HistoryWalker((GitRepository) args[0], (GitConfigReader2) args[1]);
			}
			if (method.getName().equals("createSerializer")) {
				return new FallbackBranchOperations(new BranchManager((CommandParams) args[0]), new GitBranchAndTagCommand((CommandParams) args[0]));
			}
			throw new AssertionError("not used here: " + method.getName());
		});
		final RepositorySession session = new RepositorySession(runner, services, new FileRepositoryFactory(GIT), GitConfigLoader.open(runner.getFileSystem()), null);
		params = new SessionListener(session).open(new Directory(repo));
	}

	/** Loads the graph the way GraphController.loadLog does for a full reload. */
	private CommitGraphModel loadGraph() throws Exception {
		final CommitGraphModel model = new CommitGraphModel(new RepoFile(params.getRoot(), FilePath.ROOT), new GraphListener(), false);
		model.reload(false, params);
		final Set roots = new HashSet();
		roots.add(model.getHead());
		for (Iterator i = model.getRefs().iterator(); i.hasNext(); ) {
			roots.add(((Ref2) i.next()).getCommitId());
		}
		model.updateCommits(false, roots, Collections.emptySet(), params);
		return model;
	}

	/** Rows of the given nodes and their ancestors, as RowLoader publishes them. */
	private static List rows(CommitGraphModel model, Set visible) {
		final List nodes = (List) model.query((links, list) -> list.filterItems(visible, null, links));
		return RowItem.createRows(nodes, model.getHead());
	}

	private List subjects(List rows) {
		final List result = new ArrayList();
		for (Iterator i = rows.iterator(); i.hasNext(); ) {
			final RowItem row = (RowItem) i.next();
			final String sha = row.getNode().getSha();
			for (Iterator k = ids.keySet().iterator(); k.hasNext(); ) {
				final Object name = k.next();
				if (ids.get(name).equals(sha)) {
					result.add(name);
				}
			}
		}
		return result;
	}

	private static RowItem row(List rows, String subject) {
		for (Iterator i = rows.iterator(); i.hasNext(); ) {
			final RowItem row = (RowItem) i.next();
			if (subject.equals(row.getNode().getSubject())) {
				return row;
			}
		}
		throw new AssertionError("no row " + subject);
	}

	/** Newest first with children before parents; the branches get distinct lanes joined at the merge; refs sit on their rows. */
	@Test(timeout = 60000)
	public void graphOrderLanesAndRefs() throws Exception {
		final CommitGraphModel model = loadGraph();
		final List rows = rows(model, new HashSet(model.getCommits()));
		assertEquals(Arrays.asList("M", "B", "C", "A"), subjects(rows));

		final RowItem m = row(rows, "M");
		final RowItem b = row(rows, "B");
		final RowItem c = row(rows, "C");
		final RowItem a = row(rows, "A");
		assertEquals(ids.get("M"), model.getHead().getName());
		assertEquals(Arrays.asList(c, b), m.getParents());
		assertEquals(m.getColumnIndex(), c.getColumnIndex());
		assertNotEquals(b.getColumnIndex(), c.getColumnIndex());
		assertEquals(new HashSet(Arrays.asList(b, c)), new HashSet(a.getChildren()));
		// the rebase page's range ending at C has its base in the row below: A
		assertEquals(Arrays.asList(a), c.getChildRows());
		assertTrue(a.isHighlighted() && b.isHighlighted());

		assertEquals("master", m.getLabel());
		assertEquals("topic, v1", b.getLabel());
		assertEquals("", c.getLabel());
		assertEquals("", a.getLabel());
	}

	/** Branch filter: showing only the topic branch gives its commits and their ancestors, not master's. */
	@Test(timeout = 60000)
	public void branchFilterShowsOnlySelectedBranch() throws Exception {
		final CommitGraphModel model = loadGraph();
		final CommitView view = (CommitView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {CommitView.class}, (proxy, method, args) -> {
			if (method.getName().equals("isSelected")) {
				return Boolean.FALSE;
			}
			throw new AssertionError("not used here: " + method.getName());
		});
		final BranchModel branches = new BranchModel(view);

		// By default the current branch is shown: the whole master history.
		assertEquals(Arrays.asList("M", "B", "C", "A"), subjects(rows(model, branches.computeVisible(model))));

		branches.setSelection(GraphRoot.fromRef(RefName2.forLocalBranch("topic")));
		final List rows = rows(model, branches.computeVisible(model));
		assertEquals(Arrays.asList("B", "A"), subjects(rows));
		assertEquals(row(rows, "B").getColumnIndex(), row(rows, "A").getColumnIndex());
	}

	/** L1 All branches: after a hard reset drops the merge, a log reload that walks the earlier roots again does not list it. */
	@Test(timeout = 60000)
	public void allBranchesDropCommitsNoRefHoldsAfterAReset() throws Exception {
		final CommitGraphModel model = loadGraph();
		git(repo, null, "reset", "-q", "--hard", (String) ids.get("C"));
		// as GraphController.loadLog reloads the model with the roots of its earlier walk
		model.reload(false, params);
		model.updateCommits(true, new HashSet(Arrays.asList(model.getHead(), CommitId2.of((String) ids.get("M")))), Collections.emptySet(), params);
		final BranchModel branches = new BranchModel((CommitView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {CommitView.class}, (proxy, method, args) -> Boolean.TRUE));
		assertEquals(Arrays.asList("B", "C", "A"), subjects(rows(model, branches.computeVisible(model))));
	}

	private void commit(String subject, String time) throws Exception {
		Files.write(new File(repo, subject + ".txt").toPath(), subject.getBytes(StandardCharsets.UTF_8));
		git(repo, null, "add", subject + ".txt");
		git(repo, time, "commit", "-q", "-m", subject);
		ids.put(subject, git(repo, null, "rev-parse", "HEAD").trim());
	}

	private static String git(File dir, String time, String... args) throws Exception {
		final String[] command = new String[args.length + 1];
		command[0] = "git";
		System.arraycopy(args, 0, command, 1, args.length);
		final ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		builder.environment().put("GIT_CONFIG_NOSYSTEM", "1");
		if (time != null) {
			builder.environment().put("GIT_AUTHOR_DATE", time + " +0000");
			builder.environment().put("GIT_COMMITTER_DATE", time + " +0000");
		}
		final Process process = builder.start();
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new AssertionError("git " + String.join(" ", args) + ": " + out);
		}
		return out;
	}
}
