package norterex;

import java.util.Comparator;

/**
 * Comparators used as equality tests.
 */
public final class Comparators {

	/** 0 only for the same object; distinct objects never compare as 0. */
	public static final Comparator<Object> IDENTITY = new Comparator<Object>() {
		public int compare(Object a, Object b) {
			if (a == b) {
				return 0;
			}
			final int ha = System.identityHashCode(a);
			final int hb = System.identityHashCode(b);
			return ha < hb ? -1 : 1;
		}
	};

	private Comparators() {
	}
}
