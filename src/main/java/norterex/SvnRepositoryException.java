/*
 * SvnException that carries a directory and a remote name next to the reason message handed to the
 * superclass; both are set once and read back through getters.
 */
package norterex;

import java.io.File;

public class SvnRepositoryException extends SvnException {

	private final File directory;
	private final String remoteName;
	
	public SvnRepositoryException(String reason, File directory, String remoteName) {
		super(reason);
		this.directory = directory;
		this.remoteName = remoteName;
	}

	public File getDirectory() {
		return directory;
	}

	public String getRemoteName() {
		return remoteName;
	}
}
