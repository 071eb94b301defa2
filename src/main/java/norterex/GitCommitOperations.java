package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The index and HEAD operations of one repository, run with the git executable: unstage, discard,
 * remove, resolve, stage, checkout, reset, merge, cherry-pick, revert and moving a branch.
 */
public final class GitCommitOperations extends GitCommandBase implements CommitOperations {

	public GitCommitOperations(@NotNull GitRunner runner, @NotNull File directory) {
		super(runner, directory);
	}

	/**
	 * Unstages the paths: their index entries are reset to HEAD.
	 */
	public void processItems(List items, CommandOutput output, CommitOptions options) throws DetailedException {
		final List args = new ArrayList();
		args.add("-q");
		addPaths(args, items);
		execute("reset", args, output);
	}

	/**
	 * Checks out the ref, creating the branch newBranch at it when given; force drops local changes.
	 */
	public void processEntry(CommitRef item, String newBranch, boolean force, CommandOutput output, CommitOptions options) throws DetailedException {
		final List args = new ArrayList();
		if (force) {
			args.add("-f");
		}
		if (newBranch != null) {
			args.add("-b");
			args.add(newBranch);
		}
		args.add(toRevision(item));
		execute("checkout", args, output);
	}

	/**
	 * Removes the paths from the index; keepFiles leaves them in the working tree.
	 */
	public void processItemsFlag(List items, boolean keepFiles, CommandOutput output, CommitOptions options) throws DetailedException {
		final List args = new ArrayList();
		args.add("-r");
		args.add("-q");
		if (keepFiles) {
			args.add("--cached");
		}
		args.add("--ignore-unmatch");
		addPaths(args, items);
		execute("rm", args, output);
	}

	/**
	 * Takes the given side of each conflicting path and marks the path as resolved.
	 */
	public void resolveItems(List items, ConflictSide side, CommandOutput output, CommitOptions options) throws DetailedException {
		final List args = new ArrayList();
		args.add(side == ConflictSide.ours ? "--ours" : "--theirs");
		addPaths(args, items);
		execute("checkout", args, output);
		final List add = new ArrayList();
		addPaths(add, items);
		execute("add", add, output);
	}

	/**
	 * Discards the working tree changes of the paths: they are checked out from the index.
	 */
	public void discardItems(List items, CommandOutput output, CommitOptions options) throws DetailedException {
		final List args = new ArrayList();
		addPaths(args, items);
		execute("checkout", args, output);
	}

	/**
	 * Resets HEAD (and, by mode, index and working tree) to the ref.
	 */
	public void processEntryWith(boolean fixLineEndings, CommandOutput output, CommitRef ref, ResetMode mode, CommitOptions options) throws DetailedException {
		execute("reset", output, mode.getOption(), toRevision(ref));
		if (fixLineEndings && mode == ResetMode.HARD) {
			// Rewrites the working tree files so their line endings follow the current settings.
			execute("checkout", output, "-f", "--", ".");
		}
	}

	/**
	 * Stages the paths; all also stages deletions, force adds ignored files.
	 */
	public void processItemsWithOptions(List items, boolean all, boolean force, CommandOutput output, CommitOptions options) throws DetailedException {
		final List args = new ArrayList();
		if (all) {
			args.add("--all");
		}
		if (force) {
			args.add("--force");
		}
		addPaths(args, items);
		execute("add", args, output);
	}

	/**
	 * Stages everything below the path.
	 */
	public void processRepository(FilePath path, boolean force, CommandOutput output, CommitOptions options) throws DetailedException {
		final List args = new ArrayList();
		args.add("--all");
		if (force) {
			args.add("--force");
		}
		args.add("--");
		args.add(path.getPath().length() > 0 ? path.getPath() : ".");
		execute("add", args, output);
	}

	/**
	 * Merges the refs into HEAD.
	 */
	public void processItemsFull(List items, boolean fastForward, boolean commit, boolean fastForwardOnly, boolean squash, CommandOutput output) throws DetailedException {
		final List args = new ArrayList();
		if (fastForwardOnly) {
			args.add("--ff-only");
		}
		else if (!fastForward) {
			args.add("--no-ff");
		}
		if (!commit) {
			args.add("--no-commit");
		}
		if (squash) {
			args.add("--squash");
		}
		for (Iterator it = items.iterator(); it.hasNext(); ) {
			args.add(toRevision(it.next()));
		}
		execute("merge", args, output);
	}

	/**
	 * Cherry-picks the commit; mainline picks the parent of a merge commit. Without commit, only
	 * index and working tree are updated. Conflicts end in a NoRepositoryException.
	 */
	public void processRef(CommitId2 id, Integer mainline, boolean commit, CommandOutput output) throws DetailedException {
		final List args = new ArrayList();
		if (mainline != null) {
			args.add("-m");
			args.add(mainline.toString());
		}
		if (!commit) {
			args.add("--no-commit");
		}
		args.add(id.getName());
		// Without commit, git writes the picked message to MERGE_MSG; the pending message stays.
		final PendingMessage pending = PendingMessage.load(new Directory(getDirectory()));
		final String message = commit ? null : pending.getMessage();
		try {
			execute("cherry-pick", args, output);
		} finally {
			if (message != null) {
				pending.setMessage(message);
			}
		}
	}

	/**
	 * Reverts the commit; mainline picks the parent of a merge commit.
	 */
	public void processRefSimple(CommitId2 id, Integer mainline, CommandOutput output) throws DetailedException {
		final List args = new ArrayList();
		args.add("--no-edit");
		if (mainline != null) {
			args.add("-m");
			args.add(mainline.toString());
		}
		args.add(id.getName());
		execute("revert", args, output);
	}

	/**
	 * Sets the ref to the commit.
	 */
	public void processPair(RefName2 refName, CommitId2 id, CommandOutput output) throws DetailedException {
		execute("update-ref", output, refName.getFullName(), id.getName());
	}

	/**
	 * Every command has already run, so nothing is pending.
	 */
	public void flush() {
	}

	private static void addPaths(List args, List items) {
		args.add("--");
		for (Iterator it = items.iterator(); it.hasNext(); ) {
			final Object item = it.next();
			final String path;
			if (item instanceof FilePath) {
				path = ((FilePath) item).getPath();
			}
			else if (item instanceof RepoEntry2) {
				path = ((RepoEntry2) item).getPath().getPath();
			}
			else {
				path = String.valueOf(item);
			}
			args.add(path.length() > 0 ? path : ".");
		}
	}

	/**
	 * The revision git understands: local branches by short name (so checkout does not detach),
	 * other refs by full name, commits by id.
	 */
	@NotNull
	static String toRevision(Object ref) {
		if (ref instanceof RefName2) {
			final RefName2 name = (RefName2) ref;
			return name.isLocalBranch() ? name.getShortName() : name.getFullName();
		}
		if (ref instanceof ObjectRef) {
			return ((ObjectRef) ref).getId().getName();
		}
		if (ref instanceof CommitId2) {
			return ((CommitId2) ref).getName();
		}
		return String.valueOf(ref);
	}
}
