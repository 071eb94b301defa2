package norterex;

/**
 * Told each path a working tree scan visits.
 */
public interface ScanObserver {

	void onPath(String path);
}
