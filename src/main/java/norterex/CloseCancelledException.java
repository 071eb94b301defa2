package norterex;

/** Thrown from {@link ManagedFrame#onClosing()} to keep the window open.
 */
public final class CloseCancelledException extends Exception {
}
