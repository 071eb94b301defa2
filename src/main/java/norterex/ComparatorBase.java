package norterex;

import java.util.Comparator;

/**
 * Orders objects by a text key, ignoring case first; subclasses give the key through getSortKey
 * or keyOf.
 */
public abstract class ComparatorBase<T> implements Comparator<T> {
	protected ComparatorBase() {
	}

	protected String getSortKey(T object) {
		return keyOf(object);
	}

	protected String keyOf(T object) {
		return String.valueOf(object);
	}

	/**
	 * Null keys sort first.
	 */
	public int compare(T o1, T o2) {
		String key1 = o1 == null ? null : getSortKey(o1);
		String key2 = o2 == null ? null : getSortKey(o2);
		if (key1 == null || key2 == null)
			return CompareUtils2.compareNullsFirst(key1, key2);
		return TextCompare.compareIgnoringCaseThenCase(key1, key2);
	}
}
