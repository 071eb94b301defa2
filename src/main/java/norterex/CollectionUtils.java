package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Sorted copies of collections of paths.
 */
public final class CollectionUtils {

	/** FilePaths in their natural order: parents before their children. */
	public static final Comparator PATH_ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((FilePath) o1).compareTo((FilePath) o2);
		}
	};

	private CollectionUtils() {
	}

	/** A list of the elements in their natural order; null gives an empty list. */
	public static List ordered(Collection collection) {
		if (collection == null) {
			return new ArrayList();
		}
		List list = new ArrayList(collection);
		Collections.sort(list);
		return list;
	}

	public static List sortedCopy(Set set) {
		return ordered(set);
	}
}
