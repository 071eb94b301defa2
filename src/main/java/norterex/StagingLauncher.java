package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Starts staging a saved file in the background: with updateIndex the saved content goes into the
 * index, with saveBoth both edited sides were written. The handler is told about the outcome.
 */
public interface StagingLauncher {

	void launch(boolean updateIndex, boolean saveBoth, @NotNull StagingHandler handler);
}
