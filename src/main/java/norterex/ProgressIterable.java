package norterex;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * The items of a collection, iterated with the progress moving on by one share per item.
 */
public final class ProgressIterable implements Iterable {

	@NotNull
	private final Collection items;
	@NotNull
	private final ProgressReporter progress;

	public ProgressIterable(@NotNull Collection items, @NotNull ProgressReporter progress) {
		this.items = items;
		this.progress = progress;
	}

	public Iterator iterator() {
		return new ProgressIterator(items, progress);
	}
}
