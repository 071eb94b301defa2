package norterex;

/**
 * A push to SVN failed because the SVN branch has commits the local branch does not have yet.
 */
public class PushConflictException extends CommitException {

	public PushConflictException(String message) {
		super(message);
	}

	public PushConflictException(String message, Throwable cause) {
		super(message, cause);
	}
}
