package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The status of one tracked file of a working tree: the file, its path in the repository and its
 * index status.
 */
public final class StatusResult
{
    private final File file;
    private final FilePath path;
    private final StatusEntry statusEntry;
    private final boolean linkedFile;

    public StatusResult( @NotNull final File file, @NotNull final FilePath path, @NotNull final StatusEntry statusEntry, final boolean linkedFile )
    {
        this.file = file;
        this.path = path;
        this.statusEntry = statusEntry;
        this.linkedFile = linkedFile;
    }

    @NotNull
    public File getFile()
    {
        return file;
    }

    @NotNull
    public FilePath getPath()
    {
        return path;
    }

    @NotNull
    public StatusEntry getStatusEntry()
    {
        return statusEntry;
    }

    @NotNull
    public StatusEntry getEntry()
    {
        return statusEntry;
    }

    /** True when the file is on disk. */
    public boolean exists()
    {
        return file.exists();
    }

    /** True when only HEAD holds the file: it is removed from the index. */
    public boolean isUntracked()
    {
        return statusEntry.getType() == ChangeType3.removed;
    }

    /** True when the entry's link target is this file itself. */
    public boolean isLinkedFile()
    {
        return linkedFile;
    }

    @Override
    public String toString()
    {
        return path + " " + statusEntry;
    }
}
