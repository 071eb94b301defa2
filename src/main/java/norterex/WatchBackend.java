package norterex;

import java.io.File;
import java.io.IOException;

/**
 * The operating system's file change notification, as FileWatcher uses it.
 */
public interface WatchBackend {

    /** False where the system offers no notification; nothing is then watched. */
    boolean isEnabled();

    /** Reports changes below the directory to the listener. */
    void watch(File directory, FileChangeListener listener) throws IOException;

    void unwatch(File directory, FileChangeListener listener) throws IOException;

    /** Ends all watching. */
    void shutdown();
}
