package norterex;

/**
 * Ends a walk over commits: the listener stopped it, or the repository could not be read. It is
 * unchecked, so walks run inside callbacks that declare no exceptions.
 */
public class WalkException extends RuntimeException {

	public WalkException() {
		super("Operation cancelled.");
	}

	public WalkException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
