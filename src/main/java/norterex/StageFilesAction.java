/*
 * Stages files by handing each repository's paths to its commit operations and then reporting
 * those same paths as updated, with the progress reporter adapted for the operations.
 */
package norterex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stages the given files (git add, deletions included), repository by repository.
 */
public final class StageFilesAction extends AbstractCommandRunner {

	public StageFilesAction(@NotNull Collection entries) {
		super(entries);
	}

	protected void runForRepository(List paths, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		// Stops before anything is staged when the run was already cancelled.
		CommandException.checkCancelled(cancel);
		log.info("Stage " + paths.size() + " file(s) in " + repository.getDirectory());
		repository.getCommitOperations().processItemsWithOptions(paths, true, false, reporter.getMonitor(), new ProgressReporterAdapter(progress));
		// Reached only when staging did not throw, so paths of a failed run are not reported as
		// updated.
		handler.handle(paths, ChangeType.UPDATED, false);
	}
}
