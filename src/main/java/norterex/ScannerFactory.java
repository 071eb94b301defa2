package norterex;

import java.util.List;
import java.util.Set;

/**
 * Creates the scanner for the repository at a path of a folder.
 */
public interface ScannerFactory
{
  DirectoryScanner createScanner(FilePath path, FileTaskBase task, List connections, ScanObserver listener)
    throws ScannerException, RepoException;

  /** The root paths whose walk updated stale index data. */
  Set getCreated();
}
