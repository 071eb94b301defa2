package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One Git submodule of a repository: its path, and whether its checked-out commit differs from
 * the one the repository records.
 */
public final class ItemEntry2 {

	@NotNull
	private final FilePath path;
	@Nullable
	private final Boolean changed;

	public ItemEntry2(@NotNull FilePath path, @Nullable Boolean changed) {
		this.path = path;
		this.changed = changed;
	}

	@NotNull
	public FilePath getPath() {
		return path;
	}

	/**
	 * Null when the submodule is not checked out, so nothing can be compared.
	 */
	@Nullable
	public Boolean getChanged() {
		return changed;
	}

	public String toString() {
		return path + (changed == null ? " (not initialized)" : changed.booleanValue() ? " (modified)" : "");
	}
}
