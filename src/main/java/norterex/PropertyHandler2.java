package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the SVN signature of commits.
 */
public interface PropertyHandler2 {

	/** The signature of the commit; null for a commit that did not come from SVN. */
	@Nullable
	CommitSignature lookup(@NotNull CommitId2 commitId);

	@Nullable
	CommitSignature findSignature(@NotNull CommitId2 commitId);
}
