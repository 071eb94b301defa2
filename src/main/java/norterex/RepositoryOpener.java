package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the repository at a root for running commands in it; the caller closes it.
 */
public interface RepositoryOpener
{
	@NotNull
	CommandParams open(@NotNull PathResolver2 root);

	@NotNull
	default CommandParams create(@NotNull PathResolver2 root)
	{
		return open(root);
	}
}
