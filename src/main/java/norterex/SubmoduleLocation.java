/*
 * Immutable pair of a submodule's working directory and an optional commit ID: the directory is
 * declared non-null, while getCommitId may return null.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SubmoduleLocation
{
    private final File directory;
    private final CommitId2 commitId;


    public SubmoduleLocation(@NotNull File directory, @Nullable CommitId2 commitId)
    {
        this.directory = directory;
        this.commitId = commitId;
    }


    public File getDirectory()
    {
        return directory;
    }


    @Nullable
    public CommitId2 getCommitId()
    {
        return commitId;
    }
}
