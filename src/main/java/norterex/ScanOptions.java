package norterex;

/**
 * How a refresh scans: a complete scan must cover everything and reports failures; a ready scan
 * may show its results as soon as the first directory is done.
 */
public final class ScanOptions
{
  public static final ScanOptions DEFAULT = new ScanOptions(false, false);
  public static final ScanOptions COMPLETE = new ScanOptions(true, false);
  public static final ScanOptions READY = new ScanOptions(false, true);

  private final boolean complete;
  private final boolean ready;

  public ScanOptions(boolean complete, boolean ready)
  {
    this.complete = complete;
    this.ready = ready;
  }

  public boolean isComplete()
  {
    return complete;
  }

  public boolean isReady()
  {
    return ready;
  }

  @Override
  public String toString()
  {
    return "complete=" + complete + " ready=" + ready;
  }
}
