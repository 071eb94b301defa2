package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Cleans up an opened repository's object database with "git gc" once it holds as many loose
 * objects as git's own automatic cleanup waits for.
 */
final class RepositoryCleanupTask implements Runnable {
	/** git's default "gc.auto" number of loose objects. */
	private static final long LOOSE_OBJECTS_LIMIT = 6700;

	private final CommandParams params;

	private RepositoryCleanupTask(@NotNull CommandParams params) {
		this.params = params;
	}

	/** Counts the entry's objects on the worker, and cleans the repository up there when it is due. */
	static void scheduleIfDue(@NotNull RepositoryEntry2 entry, @NotNull ProjectStateTracker worker, @NotNull Attributes attributes,
	                          @NotNull ModuleScanner scanner, @NotNull DialogOwner owner) {
		worker.execute(new RepositoryCleanupTask(scanner.getRepoSource().getRepository(entry, owner)));
	}

	public void run() {
		final OperationHandler cleanup = params.getSync();
		if (cleanup.handleResult(CommandOutput.NONE).getLooseObjects() >= LOOSE_OBJECTS_LIMIT)
			cleanup.run(false, false, CommandOutput.NONE, CommitOptions.NONE);
	}
}
