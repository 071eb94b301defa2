/*
 * Walks a list forward by index; hasNext reads the size each time, so items appended during
 * iteration are still returned.
 */
package norterex;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * Iterates over the items of a list without changing it.
 */
public final class ItemIterator implements Iterator {

	@NotNull
	private final List items;
	private int index;

	public ItemIterator(@NotNull List items) {
		this.items = items;
	}

	public boolean hasNext() {
		return index < items.size();
	}

	public Object next() {
		// Past the end, as Iterator requires.
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return items.get(index++);
	}
}
