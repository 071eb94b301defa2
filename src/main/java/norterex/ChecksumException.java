package norterex;

import org.tmatesoft.svn.core.SVNException;

/**
 * A commit to an SVN repository failed because a file's checksum did not match, i.e. the local
 * copy of the file differs from the repository's.
 */
public class ChecksumException extends CommitException {

	public ChecksumException(SVNException cause) {
		super(cause.getMessage(), cause);
	}
}
