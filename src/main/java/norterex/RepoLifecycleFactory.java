package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the lifecycle listener for the repository with the root directory, or null for none.
 */
public interface RepoLifecycleFactory {

	@Nullable
	RepoLifecycle create(@NotNull File file);
}
