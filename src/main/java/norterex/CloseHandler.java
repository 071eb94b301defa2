package norterex;

/**
 * A window that decides whether it may close, e.g. after asking to save changes.
 */
public interface CloseHandler {

	/**
	 * @param force whether the close cannot be refused, e.g. when the program quits
	 * @return whether the window may close
	 */
	boolean canClose(boolean force);
}
