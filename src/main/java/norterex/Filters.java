package norterex;

/**
 * Read filters.
 */
final class Filters {

	/** Accepts every read, so a read goes on to its end. */
	static final ReadFilter DEFAULT = new ReadFilter() {
		public boolean accept() {
			return true;
		}
	};

	private Filters() {
	}
}
