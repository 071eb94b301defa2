package norterex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Discards the working tree changes of the given files (git checkout from the index), repository by repository.
 */
public final class DiscardFilesAction extends AbstractCommandRunner {

	public DiscardFilesAction(@NotNull Collection entries) {
		super(entries);
	}

	protected void runForRepository(List paths, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		CommandException.checkCancelled(cancel);
		log.info("Discard " + paths.size() + " file(s) in " + repository.getDirectory());
		repository.getCommitOperations().discardItems(paths, reporter.getMonitor(), new ProgressReporterAdapter(progress));
		handler.handle(paths, ChangeType.UPDATED, false);
	}
}
