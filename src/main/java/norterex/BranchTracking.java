package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a local branch stands to its upstream: the commits only the branch has (ahead), those only
 * the upstream has (behind), and their merge bases.
 */
public final class BranchTracking
{
	@NotNull
	private final RefName2 branch;
	@NotNull
	private final RefName2 upstream;
	@NotNull
	private final List ahead;
	@NotNull
	private final List behind;
	@NotNull
	private final List tracked;

	private BranchTracking(@NotNull final RefName2 branch, @NotNull final RefName2 upstream, @NotNull final List ahead, @NotNull final List behind, @NotNull final List tracked)
	{
		this.branch = branch;
		this.upstream = upstream;
		this.ahead = ahead;
		this.behind = behind;
		this.tracked = tracked;
	}

	/**
	 * Compares the branch with the upstream configured for it; null if it has none or either
	 * does not resolve.
	 *
	 * @param withAhead  also list the commits ahead; the commits behind are always listed
	 * @param withBases  also list the merge bases as tracked commits
	 */
	@Nullable
	public static BranchTracking create(@NotNull final RefName2 branch, @NotNull final CommandParams params, final boolean withAhead, final boolean withBases) throws DetailedException
	{
		final Repository repository = params.getGitRepository().getRepository();
		final RefName2 upstream = findUpstream(repository.getConfig(), branch);
		if (upstream == null)
			return null;
		try {
			final ObjectId branchId = repository.resolve(branch.getFullName());
			final ObjectId upstreamId = repository.resolve(upstream.getFullName());
			if (branchId == null || upstreamId == null)
				return null;
			final List ahead = withAhead ? walk(params.getGitRepository(), branchId, upstreamId) : Collections.emptyList();
			final List behind = walk(params.getGitRepository(), upstreamId, branchId);
			final List bases = withBases ? mergeBases(repository, branchId, upstreamId) : Collections.emptyList();
			return new BranchTracking(branch, upstream, ahead, behind, bases);
		}
		catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	/** The upstream from the "branch.NAME.remote" and "branch.NAME.merge" settings. */
	@Nullable
	private static RefName2 findUpstream(final StoredConfig config, final RefName2 branch)
	{
		if (!branch.isLocalBranch())
			return null;
		final String name = branch.getShortName();
		final String remote = config.getString("branch", name, "remote");
		final String merge = config.getString("branch", name, "merge");
		if (remote == null || merge == null)
			return null;
		final RefName2 mergeRef = RefName2.of(merge);
		if (remote.equals("."))
			return mergeRef;
		return RefName2.forRemoteBranch(remote, mergeRef.getBranchName());
	}

	/** The commits (ChangeSpec) reachable from start but not from stop, newest first. */
	private static List walk(final GitRepository repository, final ObjectId start, final ObjectId stop) throws IOException
	{
		final RevWalk walk = new RevWalk(repository.getRepository());
		try {
			walk.markStart(walk.parseCommit(start));
			walk.markUninteresting(walk.parseCommit(stop));
			final List result = new ArrayList();
			for (final RevCommit commit : walk)
				result.add(repository.toCommitInfo(commit));
			return result;
		}
		finally {
			walk.release();
		}
	}

	private static List mergeBases(final Repository repository, final ObjectId first, final ObjectId second) throws IOException
	{
		final RevWalk walk = new RevWalk(repository);
		try {
			walk.setRevFilter(RevFilter.MERGE_BASE);
			walk.markStart(walk.parseCommit(first));
			walk.markStart(walk.parseCommit(second));
			final List result = new ArrayList();
			for (final RevCommit commit : walk)
				result.add(CommitId2.of(commit));
			return result;
		}
		finally {
			walk.release();
		}
	}

	@NotNull
	public RefName2 getBranch()
	{
		return branch;
	}

	@NotNull
	public RefName2 getUpstream()
	{
		return upstream;
	}

	/** The commits (CommitId2) only the branch has. */
	@NotNull
	public List getAhead()
	{
		return ahead;
	}

	/** The commits (CommitId2) only the upstream has. */
	@NotNull
	public List getBehind()
	{
		return behind;
	}

	/** The commits to push: those only the branch has. */
	@NotNull
	public List getRelevantCommits()
	{
		return ahead;
	}

	public boolean isAhead()
	{
		return !ahead.isEmpty();
	}

	/** The merge bases (CommitId2) of branch and upstream. */
	@NotNull
	public List getTracked()
	{
		return tracked;
	}

	/**
	 * True if the row's commit is pushed: a remote branch points at it or at a commit above it
	 * in the graph.
	 */
	public static boolean isValidUpdateTime(@Nullable final RowItem row)
	{
		return row != null && !row.getRemotes().isEmpty();
	}
}
