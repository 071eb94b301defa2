package norterex;

/**
 * A checked exception, with or without a message, thrown by validateItems.
 */
@SuppressWarnings("serial")
public final class ValidationException extends Exception {

	public ValidationException() {
	}

	public ValidationException(String message) {
		super(message);
	}
}
