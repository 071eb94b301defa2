package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Tells whether a freshly scanned status item equals the one the model holds, so an unchanged
 * item is kept and no change is reported.
 */
public interface ScanFilter {
	/**
	 * Same repository entry (for directories that are repository roots).
	 */
	boolean sameRepositoryGeneric(@NotNull ChangeRemovedEvent item1, @NotNull ChangeRemovedEvent item2);

	/**
	 * Same status (for files).
	 */
	boolean sameStatusGeneric(@NotNull ChangeRemovedEvent item1, @NotNull ChangeRemovedEvent item2);

	default boolean equalFiles(@NotNull ChangeRemovedEvent item1, @NotNull ChangeRemovedEvent item2) {
		return sameStatusGeneric(item1, item2);
	}

	default boolean equalDirectories(@NotNull ChangeRemovedEvent item1, @NotNull ChangeRemovedEvent item2) {
		return sameRepositoryGeneric(item1, item2);
	}
}
