/*
 * Repository selection listener that also receives a chosen directory through onDirectory.
 */
package norterex;

import java.io.File;

public interface CloneDirectoryHandler extends RepositorySelectionListener {

    void onDirectory(File directory);
}
