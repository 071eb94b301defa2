package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Thrown at the next poll after the user cancelled.
 */
public class CancelledException extends AbortedException {

	public CancelledException() {
		super();
	}

	public static void checkCancelled(@NotNull CancelToken token) throws CancelledException {
		if (token.isCancelled()) {
			throw new CancelledException();
		}
	}
}
