/*
 * Updates from a remote identity, returning a raw List, and exports a remote URL into a file.
 */
package norterex;

import java.io.File;
import java.util.List;

public interface ExportHandler
{
    List update(final RemoteIdentity remote, final CommandOutput output, final Monitor monitor);
    
    void exportTo(final RemoteUrl url, final File file, final CommandOutput output, final CommitOptions options, final Monitor monitor);
}
