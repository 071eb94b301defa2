package norterex;

import org.tmatesoft.svn.core.SVNException;

/**
 * A commit that clashes with the state of the SVN repository. A permanent conflict stays whatever
 * the revision; any other may pass when the commit is retried against a newer revision.
 */
public class ConflictException extends CommitException {

	private final boolean permanent;

	public ConflictException(String message) {
		this(message, true);
	}

	public ConflictException(String message, boolean permanent) {
		super(message);
		this.permanent = permanent;
	}

	public ConflictException(SVNException cause, boolean permanent) {
		super(cause.getMessage(), cause);
		this.permanent = permanent;
	}

	public boolean isPermanent() {
		return permanent;
	}
}
