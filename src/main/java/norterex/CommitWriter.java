package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.RefUpdate;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes and removes the Git refs an SVN fetch or rewrite produces.
 */
public final class CommitWriter {

	private CommitWriter() {
	}

	/**
	 * Points the ref at the value: its commit id, or for a symbolic value the ref it names.
	 */
	public static void write(@NotNull SvnGitRepository repository, @NotNull CommitRecord ref,
							 @NotNull ResolvedRef value, @Nullable SvnOptions options) {
		if (value.isValid()) {
			update(repository, ref, value.getId());
			return;
		}
		final CommitRecord target = value.getTarget();
		if (target == null) {
			return;
		}
		try {
			final RefUpdate update = repository.getRepository().updateRef(ref.getName());
			check(ref, update.link(target.getName()));
		} catch (IOException e) {
			throw new SvnRuntimeException("Could not update " + ref.getName() + ": " + e.getMessage());
		}
	}

	/** Deletes the ref; a ref that does not exist is left alone. */
	public static void removeRef(@NotNull SvnGitRepository repository, @NotNull CommitRecord ref) {
		final Repository git = repository.getRepository();
		try {
			if (git.getRef(ref.getName()) == null) {
				return;
			}
			final RefUpdate update = git.updateRef(ref.getName());
			update.setForceUpdate(true);
			check(ref, update.delete());
		} catch (IOException e) {
			throw new SvnRuntimeException("Could not delete " + ref.getName() + ": " + e.getMessage());
		}
	}

	/** Stores a ref whose SVN branch holds no commit any more: the ref is removed. */
	public static void store(@NotNull SvnGitRepository repository, @NotNull CommitRecord ref) {
		removeRef(repository, ref);
	}

	/**
	 * Stores the commit fetched for the ref; with reopenRepository the repository is opened again
	 * so that it reads the new ref.
	 */
	public static void storeWithTree(@NotNull SvnGitRepository repository, @NotNull CommitRecord ref,
									 @NotNull CommitId2 commitId, boolean reopenRepository) {
		update(repository, ref, commitId);
		if (reopenRepository) {
			repository.reopen();
		}
	}

	private static void update(SvnGitRepository repository, CommitRecord ref, CommitId2 commitId) {
		try {
			final RefUpdate update = repository.getRepository().updateRef(ref.getName());
			final ObjectId id = commitId.getObjectId();
			update.setNewObjectId(id);
			update.setForceUpdate(true);
			check(ref, update.update());
		} catch (IOException e) {
			throw new SvnRuntimeException("Could not update " + ref.getName() + ": " + e.getMessage());
		}
	}

	private static void check(CommitRecord ref, RefUpdate.Result result) {
		switch (result) {
			case NEW:
			case FORCED:
			case NO_CHANGE:
			case FAST_FORWARD:
				return;
			default:
				throw new SvnRuntimeException("Could not update " + ref.getName() + ": " + result);
		}
	}
}
