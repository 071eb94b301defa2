package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

interface PathRegistry {
    /**
     * The registry of the directories native libraries are loaded from.
     */
    static PathRegistry getInstance() {
        return LibraryPaths.INSTANCE;
    }

    default void addDirectory(File directory) {
        register(directory);
    }

    boolean isRegistered(File file);

    void register(File file);

    /**
     * A boxed Integer, so null is a possible argument that implementations must handle.
     */
    Collection listEntries(Integer daysToLookBack) throws IOException; 

    /**
     * Keeps the registered directories in order and appends each existing one to the search path
     * of JNA (jna.library.path).
     */
    final class LibraryPaths implements PathRegistry {
        static final LibraryPaths INSTANCE = new LibraryPaths();

        private final java.util.List<File> directories = new java.util.ArrayList<File>();

        public synchronized boolean isRegistered(File file) {
            return directories.contains(file.getAbsoluteFile());
        }

        public synchronized void register(File file) {
            final File directory = file.getAbsoluteFile();
            if (directories.contains(directory)) {
                return;
            }
            directories.add(directory);
            if (directory.isDirectory()) {
                final String current = System.getProperty("jna.library.path");
                System.setProperty("jna.library.path", current == null || current.isEmpty() ? directory.getPath() : current + File.pathSeparator + directory.getPath());
            }
        }

        /** All registered directories; the look-back is not used, as no dates are kept. */
        public synchronized Collection listEntries(Integer daysToLookBack) {
            return new java.util.ArrayList<File>(directories);
        }
    }
}
