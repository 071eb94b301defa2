/*
 * Digests the absolute path and the modification time of each file FileUtils2.listFiles returns
 * for the git directory; file contents are never read. A file that appears, disappears or gets a
 * new modification time changes the digest. Two fingerprints are equal only when they are the same
 * class and their digest bytes match.
 */
package norterex;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jgit.lib.Constants;

/** Fingerprint of the files in the Git directory and their modification times. */
public class RepositoryFingerprint {

	public static RepositoryFingerprint computeFingerprint(@javax.annotation.Nonnull GitRepository metaData) {
		final File gitDir = metaData.getGitDir();
		List files = FileUtils2.listFiles(gitDir, true);
		File fetchHead = new File(gitDir, Constants.FETCH_HEAD);
		MessageDigest digest = Constants.newMessageDigest();
		// The digest depends on listing order, so the same files listed in another order give a
		// different fingerprint.
		for (File file : (List<File>) files) {
			final String absolutePath = file.getAbsolutePath();
			digest.update(absolutePath.getBytes());
			// FETCH_HEAD contributes only its path, so rewriting just that file leaves the
			// fingerprint unchanged.
			if (file.equals(fetchHead)) {
				// the modification time of FETCH_HEAD is not part of the fingerprint
			} else {
				digest.update(Constants.encodeASCII(file.lastModified()));
			}
		}
		return new RepositoryFingerprint(digest.digest());
	}

	private final byte[] digest;

	private RepositoryFingerprint(byte[] digest) {
		this.digest = digest;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null || object.getClass() != getClass()) {
			return false;
		}
		return Arrays.equals(digest, ((RepositoryFingerprint) object).digest);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(digest);
	}
	
}
