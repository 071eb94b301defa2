package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * The side of a "Save Stage" run that owns the edited documents: it writes them to the files the
 * staging hands it, and hears of the outcome.
 */
public interface StagingHandler {

	/**
	 * Writes the edited documents in the background: the left one (the working tree version) to
	 * workingTreeFile, the right one (the index version) to indexFile, each only when it was
	 * modified.
	 */
	void save(@NotNull File workingTreeFile, @NotNull File indexFile) throws IOException;

	/** Called on the event thread once the run has ended; success tells whether all was saved. */
	void finished(boolean success);
}
