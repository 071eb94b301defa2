package norterex;

import java.io.File;

public interface CloneHandler
{
    void transfer(final WorkingCopy source, final WorkingCopy target, final Long size, final SvnRevision revision1, final File directory, final CommandOutput output, final CommitOptions options, final Monitor monitor) throws DetailedException;

    /**
     * Checks the SVN external out into the submodule directory; the same as transfer.
     */
    default void addSubmodule(final WorkingCopy source, final WorkingCopy target, final Long size, final SvnRevision revision1, final File directory, final CommandOutput output, final CommitOptions options, final Monitor monitor) throws DetailedException
    {
        transfer(source, target, size, revision1, directory, output, options, monitor);
    }

    /**
     * Clones the SVN repository into the directory as a Git repository; the same as transfer.
     */
    default void cloneRemote(final WorkingCopy source, final WorkingCopy target, final Long size, final SvnRevision revision1, final File directory, final CommandOutput output, final CommitOptions options, final Monitor monitor) throws DetailedException
    {
        transfer(source, target, size, revision1, directory, output, options, monitor);
    }

    /**
     * Clones the Git repository at the location into the directory (git clone).
     */
    void cloneLocal(final RemoteUrl location, final File directory, final CommandOutput output, final CommitOptions options, final Monitor monitor) throws DetailedException;
}
