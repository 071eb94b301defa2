package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the entries of a TreeWalker walk.
 */
public interface ScanListener3
{
  /** Called for each file, untracked and ignored ones included. */
  void handleFile(@NotNull ScanEntry file);

  /** Called for each directory, the walked one first, with the depth it is scanned at. */
  void handleDirectory(@NotNull DirectoryEntry directory, @NotNull DepthLevel level);

  /** True when the listener has what it needs for a first display of the results. */
  boolean isUpdateReady();

  /** True when the listener needs the complete results of the walk. */
  boolean isUpdateComplete();
}
