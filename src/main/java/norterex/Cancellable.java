package norterex;

/**
 * Something that can be asked whether it was cancelled, and cancelled.
 */
public interface Cancellable extends Monitor {

	boolean isCancelled();

	void setCancelled(boolean cancelled);
}
