package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A line that stands for a block of a compare document, e.g. a diff with its changes.
 */
public class IndexedItem extends ConflictLine {

	public IndexedItem(@NotNull DiffInput input, @NotNull String name, @NotNull DiffOptions2 options) {
		super(input, name, options);
	}
}
