/*
 * Presents a CancelToken through the Cancellable interface; both reading and setting the cancelled
 * flag go straight to the token.
 */
package norterex;

public final class FlagAdapter implements Cancellable {

	private final CancelToken token;

	public FlagAdapter(CancelToken token) {
		this.token = token;
	}

	public boolean isCancelled() {
		return token.isCancelled();
	}

	public void setCancelled(boolean cancelled) {
		token.setCancelled(cancelled);
	}
}
