package norterex;

/**
 * A failure while scanning or refreshing a repository; the cause is usually a DetailedException.
 */
public class RepoException extends Exception
{
  public RepoException(Throwable cause)
  {
    super(cause != null ? cause.getMessage() : null, cause);
  }

  public RepoException(String message)
  {
    super(message);
  }
}
