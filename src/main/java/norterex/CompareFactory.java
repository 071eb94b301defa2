package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates objects for comparing files/folders.
 */
public interface CompareFactory
{
  /**
   * Creates a new compare.
   *
   * @param pFile
   *   the file
   * @param pDialogOwner
   *   the owner
   * @return the result, or {@code null} if an external editor was started
   * @throws DetailedException
   *   on problems
   */
  DeferredAction createCompare(
    @NotNull
    RepoEntry2 pFile,
    @NotNull
    DialogOwner pDialogOwner )
    throws DetailedException;
}
