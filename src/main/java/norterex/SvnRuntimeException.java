package norterex;

import org.tmatesoft.svn.core.SVNException;

/**
 * An SVNException or I/O failure where no checked exception may be thrown.
 */
public class SvnRuntimeException extends RuntimeException {

	public SvnRuntimeException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public SvnRuntimeException(String message) {
		super(message);
	}

	/** The SVNException this wraps; null for other causes. */
	public SVNException getSvnException() {
		return getCause() instanceof SVNException ? (SVNException) getCause() : null;
	}
}
