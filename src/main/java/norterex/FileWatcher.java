/*
 * Tracks file changes under registered roots: register acquires a ChangeSet for the root and asks
 * the backend to watch it with one shared FileWatcherListener, which records incoming events into
 * the matching sets. Callers then read changes with getPendingChanges, drop them with clearPath or
 * cancelChanges, and end with deregister, which releases the set and unwatches. register,
 * deregister and cancelChanges do nothing while the backend is disabled.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FileWatcher implements ScanContext {
    private static final Logger2 log = LoggerFactory.getLogger("sc.filewatcher");

    /**
     * Shared with FileWatcherListener, which reads it directly to route events.
     */
    final ChangeSetList changeSets;

    private final WatchBackend backend;

    private FileChangeListener listener;

    public FileWatcher(PathFilter filter, WatchBackend backend) {
        if (backend == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.changeSets = new ChangeSetList();
            this.backend = backend;
            this.listener = new FileWatcherListener(this, filter);
        }
    }

    public final boolean isEnabled() {
        return backend.isEnabled();
    }

    public final synchronized void register(File file) {
        if (!this.isEnabled()) {
            return;
        }

        if (!isWatchable(file)) {
            log.debug("Not registering " + file);
        } else {
            log.debug("Registering " + file);
            changeSets.getOrCreate(file);

            // The change set is already acquired here and stays acquired if the backend fails with
            // an IOException, which is only logged.
            try {
                if (false) {
                    throw (IOException) null;
                }
                backend.watch(file, listener);
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    public final synchronized void deregister(File file) {
        if (!this.isEnabled()) {
            return;
        }

        if (!isWatchable(file)) {
            log.debug("Not deregistering " + file);
        } else {
            log.debug("Deregistering " + file);
            changeSets.remove(file);

            try {
                if (false) {
                    throw (IOException) null;
                }
                backend.unwatch(file, listener);
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Looks up the set by exact root, so file must be a registered root; any other path gives an
     * empty set.
     */
    public final synchronized Set getPendingChanges(File file) {
        List changeSets = this.changeSets.findChangeSets(file, false);
        Assertions.assertTrue(changeSets.size() < 2);
        return changeSets.size() == 1 ? ((ChangeSet)changeSets.get(0)).getChanges() : Collections.emptySet();
    }

    public final synchronized void clearPath(File file) {
        List changeSets = this.changeSets.findChangeSets(file, false);
        Assertions.assertTrue(changeSets.size() < 2);
        if (changeSets.isEmpty()) {
            return;
        }

        log.debug("Clearing path for " + file);
        ((ChangeSet)changeSets.get(0)).clear();
    }

    public final synchronized void cancelChanges(File file, Set paths) {
        if (!this.isEnabled()) {
            return;
        }

        changeSets.cancel(file, paths);
    }

    public final void stop() {
        backend.shutdown();
    }

    /**
     * Backslashes are turned into '/' before FilePath.isValid checks the absolute path.
     */
    private static boolean isWatchable(File file) {
        return FilePath.isValid(file.getAbsolutePath().replace('\\', '/'));
    }
}
