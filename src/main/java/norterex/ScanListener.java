package norterex;

/**
 * Told when a working tree scan starts and finishes.
 */
public interface ScanListener {

	/**
	 * Ignores both events.
	 */
	ScanListener NO_OP = new ScanListener() {
		public void startRefresh() {
		}

		public void finishRefresh() {
		}
	};

	void startRefresh();

	void finishRefresh();
}
