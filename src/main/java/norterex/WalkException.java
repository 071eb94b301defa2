package norterex;

/**
 * Ends a walk over commits: the listener stopped it, or the repository could not be read.
 */
public class WalkException extends Exception {

	public WalkException() {
		super("Operation cancelled.");
	}

	public WalkException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
