package norterex;

/**
 * Receives the number of operations an SVN transfer has done so far.
 */
public interface ProgressTracker {

	ProgressTracker NONE = new ProgressTracker() {
		public void update(long operations) {
		}
	};

	void update(long operations);
}
