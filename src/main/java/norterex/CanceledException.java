package norterex;

/**
 * Thrown when a running comparison is canceled through its ProgressContext.
 */
public class CanceledException extends Exception
{
  public CanceledException()
  {
    super("canceled");
  }

  public CanceledException(String message)
  {
    super(message);
  }
}
