package norterex;

import java.io.File;

public interface CloneHandler
{
    void transfer(final WorkingCopy source, final WorkingCopy target, final Long size, final SvnRevision revision1, final File directory, final CommandOutput output, final CommitOptions options, final Monitor monitor) throws DetailedException;
}
