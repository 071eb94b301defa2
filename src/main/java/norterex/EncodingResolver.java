package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens files with encoding detection.
 */
public interface EncodingResolver
{
  /**
   * Creates an encoded text file.
   *
   * @param pEntry
   *   the entry
   * @param pGlobal
   *   {@code true} to take the line endings from the repository configuration
   * @return the result
   */
  @NotNull
  EncodedTextFile openEncodedFile(
    @NotNull
    RepoEntry2 pEntry,
    boolean pGlobal );
}
