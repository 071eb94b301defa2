/*
 * Pairs a file path with a scan depth as an immutable value for use as a map or set key; two keys
 * match only when both the path and the depth match.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A path together with the depth it was scanned at.
 */
public final class LevelKey
{
  private final FilePath path;
  private final DepthLevel level;

  public LevelKey(@NotNull FilePath path, @NotNull DepthLevel level)
  {
    this.path = path;
    this.level = level;
  }

  @NotNull
  public FilePath getPath()
  {
    return path;
  }

  @NotNull
  public DepthLevel getLevel()
  {
    return level;
  }

  @Override
  public boolean equals(Object o)
  {
    // Depth levels are compared by identity, not by equals.
    return o instanceof LevelKey && path.equals(((LevelKey) o).path) && level == ((LevelKey) o).level;
  }

  @Override
  public int hashCode()
  {
    return path.hashCode() * 31 + level.hashCode();
  }

  @Override
  public String toString()
  {
    return path + " (" + level + ")";
  }
}
