/*
 * For each repository, deletes every given path resolved against the repository directory, then
 * reports the whole list as deleted to the handler.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Deletes the given files from disk, repository by repository.
 */
public final class DeleteFilesAction extends AbstractCommandRunner {

	public DeleteFilesAction(@NotNull Collection entries) {
		super(entries);
	}

	protected void runForRepository(List paths, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		log.info("Delete " + paths.size() + " file(s) in " + repository.getDirectory());
		for (Iterator it = paths.iterator(); it.hasNext(); ) {
			// Checked before each file, so a cancelled run stops between files, with earlier ones
			// already gone.
			CommandException.checkCancelled(cancel);
			FilePath path = (FilePath)it.next();
			File file = new File(repository.getDirectory(), path.getPath());
			try {
				FileUtils2.delete(file);
			}
			catch (IOException e) {
				// The first failure ends the loop; files deleted before it stay deleted, and the
				// handler is told about none of them.
				throw new DetailedException("Could not delete '" + path.getPath() + "'.", e);
			}
		}
		handler.handle(paths, ChangeType.DELETED, false);
	}
}
