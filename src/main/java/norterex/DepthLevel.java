package norterex;

/**
 * How deep a scan goes below a directory: the directory alone, its files, its files and
 * subdirectories, or everything below it.
 */
public enum DepthLevel
{
  EMPTY,
  FILES,
  IMMEDIATES,
  INFINITY;

  /** The depth used for a subdirectory of a directory scanned at this depth. */
  public DepthLevel forChild()
  {
    return this == INFINITY ? INFINITY : EMPTY;
  }
}
