package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Before a push to SVN: walks the commits of the local branches behind the given SVN remote branches
 * that no SVN remote branch holds yet. A merge parent that is not on SVN either must be pushed with
 * its own local branch: collect gives those branches. A merge parent that is on SVN may carry SVN
 * changes its Git commit did not convert: getConversionStatus gives those properties.
 */
public final class SvnCommitCollector {

	@NotNull
	private final SvnGitRepository repository;
	@NotNull
	private final Set<RefName2> remoteRefs;
	@Nullable
	private SvnPropertyRegistry conversionStatus;

	/** @param remoteRefs the SVN remote branches (refs/remotes/NAME) pushed to from the local branches NAME */
	public SvnCommitCollector(@NotNull SvnGitRepository repository, @NotNull Set<RefName2> remoteRefs) {
		this.repository = repository;
		this.remoteRefs = remoteRefs;
	}

	/**
	 * Collects the extra branches as CommitEntry (the merged commit and the branch name), keyed in
	 * found by branch name. With recursive, the merges of the extra branches are followed as well.
	 * Failures leave as CommitException.
	 */
	@NotNull
	public Collection<CommitEntry> collect(@NotNull Map found, boolean recursive) {
		final Repository git = repository.getRepository();
		final Set<String> done = new HashSet<String>();
		final List<String> pending = new ArrayList<String>();
		for (RefName2 ref : remoteRefs) {
			pending.add(ref.getShortName());
		}
		try {
			final Map<String, Ref> localBranches = git.getRefDatabase().getRefs(Constants.R_HEADS);
			final Map<String, Ref> remoteBranches = git.getRefDatabase().getRefs(Constants.R_REMOTES);
			while (!pending.isEmpty()) {
				final String name = pending.remove(0);
				if (!done.add(name)) {
					continue;
				}
				final Ref local = localBranches.get(name);
				if (local == null || local.getObjectId() == null) {
					continue;
				}
				for (String extra : collectBranch(git, local.getObjectId(), name, localBranches, remoteBranches, found)) {
					if (recursive) {
						pending.add(extra);
					}
				}
			}
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
		return new ArrayList<CommitEntry>(found.values());
	}

	/** The names of the extra branches the unpushed merges of one local branch need. */
	@NotNull
	private List<String> collectBranch(@NotNull Repository git, @NotNull ObjectId tip, @NotNull String name,
									   @NotNull Map<String, Ref> localBranches, @NotNull Map<String, Ref> remoteBranches,
									   @NotNull Map found) throws IOException {
		final List<String> extras = new ArrayList<String>();
		final RevWalk walk = new RevWalk(git);
		try {
			walk.markStart(walk.parseCommit(tip));
			for (Ref remote : remoteBranches.values()) {
				if (remote.getObjectId() != null) {
					walk.markUninteresting(walk.parseCommit(remote.getObjectId()));
				}
			}
			// The commits to push: reachable from the branch, not from any SVN remote branch.
			final List<RevCommit> merges = new ArrayList<RevCommit>();
			final Set<ObjectId> unpushed = new HashSet<ObjectId>();
			for (RevCommit commit : walk) {
				unpushed.add(commit.copy());
				if (commit.getParentCount() > 1) {
					merges.add(commit);
				}
			}
			for (RevCommit merge : merges) {
				for (int i = 1; i < merge.getParentCount(); i++) {
					final RevCommit parent = merge.getParent(i);
					if (unpushed.contains(parent)) {
						final String branch = findBranch(git, parent, name, localBranches);
						if (branch != null && !found.containsKey(branch)) {
							found.put(branch, new CommitEntry(CommitId2.of(parent), FilePath.of(branch)));
							extras.add(branch);
						}
					} else {
						addConversionStatus(merge.getParent(0), parent);
					}
				}
			}
		} finally {
			walk.release();
		}
		return extras;
	}

	/** The other local branch that holds the commit; null if none does. */
	@Nullable
	private static String findBranch(@NotNull Repository git, @NotNull ObjectId commit, @NotNull String except,
									 @NotNull Map<String, Ref> localBranches) throws IOException {
		for (Map.Entry<String, Ref> entry : localBranches.entrySet()) {
			if (entry.getKey().equals(except) || entry.getValue().getObjectId() == null) {
				continue;
			}
			final RevWalk walk = new RevWalk(git);
			try {
				if (walk.isMergedInto(walk.parseCommit(commit), walk.parseCommit(entry.getValue().getObjectId()))) {
					return entry.getKey();
				}
			} finally {
				walk.release();
			}
		}
		return null;
	}

	/** Adds the SVN property changes that merging source into target does not carry. */
	private void addConversionStatus(@NotNull ObjectId target, @NotNull ObjectId source) {
		final SvnPropertyRegistry lost = new RevisionDiffer(repository, CommitId2.of(target)).checkMerge(CommitId2.of(source));
		if (lost == null || lost.isEmpty()) {
			return;
		}
		if (conversionStatus == null) {
			conversionStatus = new SvnPropertyRegistry();
		}
		for (Object path : lost.getPaths()) {
			conversionStatus.putAllProperties((String) path, lost.getProperties((String) path));
		}
	}

	/** The properties the SVN merges of the collected commits would lose; null if none. */
	@Nullable
	public SvnPropertyRegistry getConversionStatus() {
		return conversionStatus;
	}
}
