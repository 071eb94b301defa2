package norterex;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Small collection helpers.
 */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/** A set of the first element and the others, in this order. */
	@NotNull
	public static <T> Set<T> setOf(T first, @NotNull T[] others) {
		Set<T> result = new LinkedHashSet<T>();
		result.add(first);
		result.addAll(Arrays.asList(others));
		return result;
	}

	/** Replaces the list's contents with the elements of the source. */
	public static void replaceAll(@NotNull List target, @NotNull Collection source) {
		target.clear();
		target.addAll(source);
	}

	/** Sorts the list by the elements' natural order. */
	public static void sort(@NotNull List list) {
		Collections.sort(list);
	}

	/** The first element, or null when the collection is empty. */
	public static Object getFirst(@NotNull Collection collection) {
		Iterator iterator = collection.iterator();
		return iterator.hasNext() ? iterator.next() : null;
	}

	/** The last element, or null when the collection is empty. */
	public static Object getLast(@NotNull Collection collection) {
		if (collection instanceof List) {
			List list = (List) collection;
			return list.isEmpty() ? null : list.get(list.size() - 1);
		}
		Object last = null;
		for (Object element : collection) {
			last = element;
		}
		return last;
	}
}
