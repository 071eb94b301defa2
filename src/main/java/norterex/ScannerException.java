package norterex;

/**
 * No scanner could be created for a directory; the directory is then skipped.
 */
public class ScannerException extends Exception
{
  public ScannerException()
  {
    super("No scanner available");
  }

  public ScannerException(Throwable cause)
  {
    super(cause);
  }
}
