package norterex;

/**
 * A scan that had to be complete failed.
 */
public final class ScanFailureException extends RepoException
{
  public ScanFailureException(Throwable cause)
  {
    super(cause);
  }
}
