/*
 * Routes each backend event whose absolute path the filter does not ignore into every change set
 * whose root contains the file, so nested registered roots each record the same change.
 */
package norterex;

import java.io.File;
import java.util.List;

class FileWatcherListener implements FileChangeListener {
    final PathFilter filter;

    final FileWatcher watcher;

    FileWatcherListener(FileWatcher watcher, PathFilter filter) {
        this.watcher = watcher;
        this.filter = filter;
    }

    @Override
    public void onFileChanged(FileChangeEvent event) {
        File file = event.getFile();
        if (!this.filter.isIgnored(file.getAbsolutePath())) {
            List changeSets = watcher.changeSets.findChangeSets(file, true);

            for (Object entry : changeSets) {
                ChangeSet changeSet = (ChangeSet) entry;
                changeSet.addChange(event);
            }

        }
    }
}
