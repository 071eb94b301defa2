package norterex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Removes the given files from version control (git rm --cached; the files stay in the working
 * tree), repository by repository.
 */
public final class RemoveFilesAction extends AbstractCommandRunner {

	public RemoveFilesAction(@NotNull Collection entries) {
		super(entries);
	}

	protected void runForRepository(List paths, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		CommandException.checkCancelled(cancel);
		log.info("Remove " + paths.size() + " file(s) in " + repository.getDirectory());
		repository.getCommitOperations().processItemsFlag(paths, true, reporter.getMonitor(), new ProgressReporterAdapter(progress));
		handler.handle(paths, ChangeType.UPDATED, false);
	}
}
