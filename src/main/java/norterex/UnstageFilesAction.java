package norterex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Unstages the given files (git reset: their index entries go back to HEAD), repository by repository.
 */
public final class UnstageFilesAction extends AbstractCommandRunner {

	public UnstageFilesAction(@NotNull Collection entries) {
		super(entries);
	}

	protected void runForRepository(List paths, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		CommandException.checkCancelled(cancel);
		log.info("Unstage " + paths.size() + " file(s) in " + repository.getDirectory());
		repository.getCommitOperations().processItems(paths, reporter.getMonitor(), new ProgressReporterAdapter(progress));
		handler.handle(paths, ChangeType.UPDATED, false);
	}
}
