package norterex;

import java.util.Set;

/**
 * Thrown by TreeWalker.walk when its cancel condition turns true. It carries the paths scanned
 * completely and those left to scan, as LevelKeys.
 */
public final class ScanAbortedException extends Exception
{
  private final Set result;
  private final Set cancelledPaths;

  public ScanAbortedException(Set result, Set cancelledPaths)
  {
    super("Scan cancelled");
    this.result = result;
    this.cancelledPaths = cancelledPaths;
  }

  public Set getResult()
  {
    return result;
  }

  public Set getCancelledPaths()
  {
    return cancelledPaths;
  }
}
