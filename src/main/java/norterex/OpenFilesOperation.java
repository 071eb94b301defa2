/*
 * Background operation that creates one compare task per file, in iteration order, and bundles the
 * non-null tasks into one composite task.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public final class OpenFilesOperation implements CommandExecutor {
	private final CompareFactory compareFactory;
	private final List files;

	public OpenFilesOperation(List files, CompareFactory compareFactory) {
		if (files == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (compareFactory == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.files = files;
		this.compareFactory = compareFactory;
	}

	@Override
	public Task execute(RepoSource source, ProgressReporter progress, CancelToken canceller, DialogOwner owner) throws DetailedException, CancelledException {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (progress == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (canceller == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (owner == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		log.info("Open " + files);
		List list = new ArrayList();
		for (RepoEntry2 repo : (Iterable<RepoEntry2>) new ProgressIterable(files, progress)) {
			// Cancellation is checked before each file, and CancelledException propagates, so
			// tasks created so far are not returned.
			CancelledException.checkCancelled(canceller);
			Task result = compareFactory.createCompare(repo, owner);
			// Files for which the factory returns null are skipped, and if every file returns null
			// the composite is empty.
			if (result != null) {
				list.add(result);
			}
		}
		return new CompositeTask(this, list);
	}
}
