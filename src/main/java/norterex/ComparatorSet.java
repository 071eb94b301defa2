package norterex;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A set in which two elements are the same when the comparator gives 0 for them, for example
 * only the same object with Comparators.IDENTITY. Kept in the order of adding.
 */
public final class ComparatorSet<T> extends AbstractSet<T> {

	private final Comparator comparator;
	private final List<T> elements = new ArrayList<T>();

	public ComparatorSet(@NotNull Comparator comparator) {
		this.comparator = comparator;
	}

	@Override
	public boolean add(T element) {
		if (indexOf(element) >= 0) {
			return false;
		}
		elements.add(element);
		return true;
	}

	@Override
	public boolean remove(Object element) {
		final int index = indexOf(element);
		if (index < 0) {
			return false;
		}
		elements.remove(index);
		return true;
	}

	@Override
	public boolean contains(Object element) {
		return indexOf(element) >= 0;
	}

	private int indexOf(Object element) {
		for (int i = 0; i < elements.size(); i++) {
			if (comparator.compare(elements.get(i), element) == 0) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Iterator<T> iterator() {
		return elements.iterator();
	}

	@Override
	public int size() {
		return elements.size();
	}
}
