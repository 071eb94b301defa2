package norterex;

import java.io.File;
import java.util.Set;

/**
 * The file system watching a repository scanner reads: roots are registered, and the changes
 * recorded below a root (ChangeEntry) are read and then cleared or cancelled.
 */
public interface ScanContext
{
  boolean isEnabled();

  void register(File root);

  void deregister(File root);

  Set getPendingChanges(File root);

  void clearPath(File root);

  void cancelChanges(File root, Set paths);
}
