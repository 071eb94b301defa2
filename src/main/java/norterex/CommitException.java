package norterex;

import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;

/**
 * A failure of an operation on the Git or SVN side of a repository. Unchecked: operations throw
 * it from methods that don't declare it.
 */
public class CommitException extends RuntimeException {

	public CommitException(String message) {
		super(message);
	}

	public CommitException(String message, Throwable cause) {
		super(message, cause);
	}

	public CommitException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	/**
	 * Returns the throwable itself when it is a CommitException, else one wrapping it.
	 */
	public static CommitException wrap(Throwable e) {
		if (e instanceof CommitException) {
			return (CommitException) e;
		}
		return new CommitException(e);
	}

	public static CommitException fromSvnException(SVNException e) {
		return new CommitException(e.getErrorMessage() != null ? e.getErrorMessage().getFullMessage() : e.getMessage(), e);
	}

	public static CommitException fromIoException(IOException e) {
		return new CommitException(e);
	}
}
