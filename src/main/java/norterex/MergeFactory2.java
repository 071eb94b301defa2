package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Creates objects for merging files/folders.
 */
public interface MergeFactory2
  extends EncodingResolver
{
  /**
   * Creates a new merge.
   *
   * @param pFile
   *   the file
   * @param pLeftFile
   *   the left path
   * @param pRightFile
   *   the right path
   * @param pFinalFile
   *   the final path
   * @param pLeftEncoding
   *   the left encoding
   * @param pRightEncoding
   *   the right encoding
   * @param pMergedFile
   *   the final encoding
   * @param pHost
   *   the host
   * @return an action for performing the merge
   * @throws DetailedException
   *   on errors
   */
  @NotNull
  DeferredAction createMerge(
    @NotNull
    RepoEntry2 pFile,
    @NotNull
    File pLeftFile,
    @NotNull
    File pRightFile,
    @NotNull
    File pFinalFile,
    @NotNull
    EncodedTextFile pLeftEncoding,
    @NotNull
    EncodedTextFile pRightEncoding,
    @NotNull
    EncodedTextFile pMergedFile,
    @NotNull
    StagingLauncher pHost )
    throws DetailedException;
}
