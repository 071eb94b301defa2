/*
 * Starts the push-condition check on the given executor as soon as it is created, and lets the
 * dialog fetch the result later. The lock and result fields are shared with PushCheckRunnable,
 * which sets result and notifies. getResult returns at once when result is set. Otherwise it runs
 * a PushCheckTask with progress that waits on the same lock, then reads result under the lock.
 */
package norterex;

import java.io.IOException;
import java.util.Set;

import lombok.SneakyThrows;

import org.eclipse.jgit.storage.file.ReflogEntry;

final class PushChecker {

	/**
	 * Also used by PushCheckRunnable to log exceptions from the check.
	 */
	static final Logger2 LOG = LoggerFactory.getLogger("norterex.push");

	public static PushChecker create(RepositoryEntry2 provider,
									 RepoSource repoSource,
									 Attributes executor) {
		PushChecker checker = new PushChecker(executor);
		checker.startCheck(provider, repoSource, executor);
		return checker;
	}

	public static boolean hasSingleRef(Set refs) {
		return refs.size() == 1;
	}

	final Object lock = new Object();
	PushConditionResult result;

	private final Attributes executor;

	private PushChecker(Attributes executor) {
		this.executor = executor;
	}

	public PushConditionResult getResult(DialogOwner owner) {
		synchronized (lock) {
			if (this.result != null)
				return this.result;
		}

		// Result not yet published: runs a progress task that waits for the runnable, so the
		// dialog shows progress instead of reading a null result straight away.
		PushCheckTask task = new PushCheckTask(this);
		TaskRunner.runWithProgress(new EventCommand(task, owner),
									   this.executor,
									   "Checking push conditions",
									   false,
									   owner);

		synchronized (lock) {
			return result;
		}
	}

	private void startCheck(RepositoryEntry2 entry,
							RepoSource repositoryListener,
							Attributes executor) {
		executor.execute(new PushCheckRunnable(this, repositoryListener, entry));
	}

	@SneakyThrows
	static boolean hasReflogEntry(GitRepository repository,
								  RefName2 localHeadRef,
								  CommitId2 commitId) {
		try {
			// Returns true as soon as any reflog entry of the named ref has the commit as its old
			// or new id. The entries come newest first. An IOException is wrapped in
			// DetailedException, which SneakyThrows lets escape without a throws clause.
			for (ReflogEntry entry : repository.getRepository().getReflogReader(localHeadRef.getFullName()).getReverseEntries()) {
				if (entry.getOldId().equals(commitId.getObjectId())
				||  entry.getNewId().equals(commitId.getObjectId())) {
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

}
