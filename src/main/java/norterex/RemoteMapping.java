package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Finds the remote and branch of a repository that stand for a location known elsewhere, for
 * example the SVN location of a submodule.
 */
public interface RemoteMapping {

	/** The remote of the SVN repository with this UUID; null when there is none. */
	@Nullable
	RemoteDefinition findRemote(@Nullable String repositoryUuid);

	/** The branch of the remote; null when the remote has none that matches. */
	@Nullable
	EntryContent findBranch(RemoteDefinition remote);
}
