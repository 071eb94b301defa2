package norterex;

/**
 * A settings object was referenced without being written, or written twice.
 */
public final class ReferenceException extends PropertyException {
	public ReferenceException(String message) {
		super(message);
	}
}
