package norterex;

import java.util.Comparator;

/**
 * Orders the items the subclass accepts before the ones it does not; items on the same side
 * compare equal, so a following comparator decides between them.
 */
abstract class Filter2 implements Comparator {

	protected abstract boolean accept(Object o);

	public int compare(Object a, Object b) {
		final boolean first = accept(a);
		final boolean second = accept(b);
		if (first == second) {
			return 0;
		}
		return first ? -1 : 1;
	}
}
