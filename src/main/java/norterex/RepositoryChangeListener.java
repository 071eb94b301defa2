package norterex;

import java.io.File;

/**
 * Told when a repository changed on disk.
 */
public interface RepositoryChangeListener {

    /**
     * @param repository the root directory of the repository
     * @param branch     true when refs or HEAD changed
     * @param headUpdate true when the change needs the repository to be read again
     */
    void onRepositoryChanged(File repository, boolean branch, boolean headUpdate);
}
