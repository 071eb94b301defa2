/*
 * Stashes the working tree of each root in the collection's order, with the same options and
 * message for every root. For each root, run gets its command parameters from the source, saves
 * the stash, closes the parameters, and then reports the whole root as updated.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Saves the working tree changes of each given repository root as a new stash.
 */
public final class StashSaveAction implements CommandRunner {

	@NotNull
	private final Collection roots;
	private final boolean keepIndex;
	private final boolean addUntracked;
	private final String message;

	public StashSaveAction(@NotNull Collection roots, boolean keepIndex, boolean addUntracked, String message) {
		this.roots = roots;
		this.keepIndex = keepIndex;
		this.addUntracked = addUntracked;
		this.message = message;
	}

	/**
	 * A new set on each call, so callers may change it; duplicate roots become one key.
	 */
	public Set getKeys() {
		return new HashSet(roots);
	}

	public void run(RepoSource source, Reporter reporter, ResultHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		// An exception in one root leaves the loop, so later roots are not stashed and the failing
		// root is not reported.
		for (Iterator it = roots.iterator(); it.hasNext(); ) {
			final PathResolver2 root = (PathResolver2) it.next();
			log.info("Stash save " + root + " (keepIndex=" + keepIndex + ";addUntracked=" + addUntracked + ")");
			final CommandParams params = source.getRepository(root);
			try {
				new GitStashOperations(params.getRunner(), params.getDirectory()).save(keepIndex, addUntracked, message, reporter.getMonitor());
			}
			finally {
				// Closed in finally so the parameters are released even when the stash fails.
				params.close();
			}
			// The working tree was reset to HEAD, so views reload it.
			handler.handle(new RepoFile(root, FilePath.ROOT), ChangeType.UPDATED, false);
		}
	}
}
