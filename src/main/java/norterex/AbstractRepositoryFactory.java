/*
 * Opens a GitRepository for a work tree, taking its file-system abstraction from a
 * subclass-supplied default directory; closing releases its cached JGit repository.
 */
package norterex;

import java.io.File;

public abstract class AbstractRepositoryFactory implements RepositoryFactory2 {

	public GitRepository openRepository(@javax.annotation.Nonnull File baseDir) {
		return new GitRepository(baseDir, this, getDefaultDir());
	}

	public void closeRepository(@javax.annotation.Nonnull GitRepository repository) {
		repository.closeRepository();
	}

	protected abstract File getDefaultDir();

}
