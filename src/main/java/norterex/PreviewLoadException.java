package norterex;

/**
 * The contents of a preview could not be loaded; the message says why.
 */
public final class PreviewLoadException extends Exception {
	public PreviewLoadException(String message) {
		super(message);
	}

	public PreviewLoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
