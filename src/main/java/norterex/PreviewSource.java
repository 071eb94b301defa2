package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens two files from the repository to display them in a preview.
 */
public interface PreviewSource
{
  /**
   * The location of the preview.
   *
   * @return the location
   */
  @NotNull
  PathResolver2 getLocation();

  /**
   * Returns the descriptor for the preview.
   *
   * @return the descriptor
   */
  @NotNull
  FilePath getDescriptor();

  /**
   * Returns the two contents to show in the preview.
   *
   * @param pCtp
   *   the parameters
   * @return both content sources
   */
  @Nullable
  ContentSource[] getFilePair(
    @NotNull
    CommandParams pCtp ) throws DetailedException;
}
