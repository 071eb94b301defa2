/*
 * Checked exception for a malformed repository entry; a null message is rejected.
 */
package norterex;


final class ResponseParseException extends Exception {
	ResponseParseException(final String message) {
		super(message);
		if (message == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}
}
