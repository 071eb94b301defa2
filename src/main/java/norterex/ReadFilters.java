package norterex;

/**
 * Common read filters.
 */
public final class ReadFilters {

	/** Reads to the end. */
	public static final ReadFilter ACCEPT_ALL = new ReadFilter() {
		public boolean accept() {
			return true;
		}
	};

	private ReadFilters() {
	}
}
