package norterex;

/**
 * Told on the event thread when a window's background loading starts and when it finishes; the
 * calls alternate.
 */
public interface LoadingCallback {
	void startLoading();

	void finishLoading();
}
