package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A change the file system watcher saw: the file and how much below it changed.
 */
public final class FileChangeEvent {

    @NotNull
    private final File file;
    @NotNull
    private final ChangeDepth depth;

    public FileChangeEvent(@NotNull File file, @NotNull ChangeDepth depth) {
        this.file = file;
        this.depth = depth;
    }

    @NotNull
    public File getFile() {
        return file;
    }

    @NotNull
    public ChangeDepth getDepth() {
        return depth;
    }

    @Override
    public String toString() {
        return file + " (" + depth + ")";
    }
}
