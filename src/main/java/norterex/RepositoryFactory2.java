/*
 * Opens a GitRepository for a work tree and later releases its JGit repository.
 */
package norterex;

import java.io.File;

public interface RepositoryFactory2 {

	public GitRepository openRepository(@javax.annotation.Nonnull File baseDir);

	public void closeRepository(@javax.annotation.Nonnull GitRepository repository);

}
