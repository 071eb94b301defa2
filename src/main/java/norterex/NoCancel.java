package norterex;

import org.tmatesoft.svn.core.ISVNCanceller;

/**
 * An SVNKit canceller that never cancels.
 */
public final class NoCancel implements ISVNCanceller {

	public void checkCancelled() {
	}
}
