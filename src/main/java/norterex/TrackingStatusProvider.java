package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Computes how the current branch of each repository stands to its upstream.
 */
public interface TrackingStatusProvider {
	void addListener(@NotNull TrackingStatusListener listener);

	/**
	 * The last computed status of the repository's current branch, or null when it has no upstream
	 * or was not computed yet.
	 */
	@Nullable
	BranchTracking getTracking(@NotNull RepositoryEntry2 repository);
}
