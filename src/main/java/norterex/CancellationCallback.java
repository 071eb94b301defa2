package norterex;

/**
 * Asked by a long transfer whether to stop, and told whether it stopped.
 */
public interface CancellationCallback extends Monitor {

	boolean isCancelled();

	void onResult(boolean cancelled);
}
