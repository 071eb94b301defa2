package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the working tree of a repository, opening it in a project window if needed.
 */
public interface PathUpdater {

	void update(@NotNull PathResolver2 repository);
}
