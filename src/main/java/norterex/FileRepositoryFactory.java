/*
 * Opens each GitRepository with its file-system abstraction built from the directory fixed at
 * construction, and closes it by releasing its cached JGit repository.
 */
package norterex;

import java.io.File;

public final class FileRepositoryFactory implements RepositoryFactory2 {
	final private File baseDir;

	public FileRepositoryFactory(@javax.annotation.Nonnull File baseDir) {
		this.baseDir = baseDir;
	}

	public GitRepository openRepository(@javax.annotation.Nonnull File baseDir) {
		return new GitRepository(baseDir, this, this.baseDir);
	}

	public void closeRepository(@javax.annotation.Nonnull GitRepository repository) {
		repository.closeRepository();
	}
}
