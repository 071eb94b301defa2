package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Unchecked cancellation, thrown from progress callbacks that can't declare checked exceptions.
 */
public class CancelException extends RuntimeException {

	public CancelException(String message) {
		super(message);
	}

	public static void checkCancelled(@NotNull CancelToken token) {
		if (token.isCancelled()) {
			throw new CancelException("Operation cancelled.");
		}
	}
}
