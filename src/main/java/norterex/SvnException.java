package norterex;

/**
 * A failure on the SVN side, with a reason for the user.
 */
public class SvnException extends Exception {

	public SvnException(String reason) {
		super(reason);
	}

	public SvnException(String reason, Throwable cause) {
		super(reason, cause);
	}
}
