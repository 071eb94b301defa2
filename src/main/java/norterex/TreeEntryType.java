/*
 * Lists the kinds of tree entries, each marked as directory-like or not; TREE and GITLINK count as
 * directories, and every kind but MISSING is tracked.
 */
package norterex;

public enum TreeEntryType {
    FILE(false),
    TREE(true),
    SYMLINK(false),
    GITLINK(true),
    MISSING(false);

    private final boolean directory;

    TreeEntryType(boolean directory) {
        this.directory = directory;
    }

    public boolean isDirectory() {
        return this.directory;
    }

    public boolean isFileLike() {
        return !this.directory;
    }

    /** Every type but MISSING is held by the tree. */
    public boolean isTracked() {
        return this != MISSING;
    }
}
