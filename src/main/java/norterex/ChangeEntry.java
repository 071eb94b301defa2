/*
 * Immutable record of one pending change: a path relative to a root, its ChangeDepth and the root
 * directory, built by ChangeSet.getChanges. Equality compares path and depth but not root, and
 * hashCode uses the path alone, which stays consistent because equal entries always share a path.
 */
package norterex;

import java.io.File;

public class ChangeEntry {
    private final FilePath path;
    private final ChangeDepth changeType;
    private final File root;

    /**
     * All three arguments are required; a null one is rejected before any field is set.
     */
    public ChangeEntry(FilePath path, ChangeDepth changeType, File rootFile) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (changeType == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (rootFile == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.path = path;
            this.changeType = changeType;
            this.root = rootFile;
        }
    }

    public String toString() {
        return path.toString();
    }

    public boolean equals(Object other) {
        if (other == null || other.getClass() != this.getClass()) {
            return false;
        } else {
            ChangeEntry otherChangeEntry = (ChangeEntry)other;
            return path.equals(otherChangeEntry.path) && changeType == otherChangeEntry.changeType;
        }
    }

    public int hashCode() {
        return path.hashCode();
    }

    public FilePath getPath() {
        return path;
    }

    public File getRoot() {
        return root;
    }
}
