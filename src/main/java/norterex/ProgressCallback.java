package norterex;

/**
 * Told how far a transfer has come: current lies between start and end.
 */
public interface ProgressCallback {

	void onProgress(long start, long current, long end);
}
