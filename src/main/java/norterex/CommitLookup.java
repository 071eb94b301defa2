package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Finds the commit data of a table row.
 */
public interface CommitLookup {
	/**
	 * The ChangeSpec of row, or null when the row has no commit.
	 */
	@Nullable
	Object lookup(Object row);
}
