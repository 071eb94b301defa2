package norterex;

/**
 * Raised when the helper of a git command can't be set up.
 */
public class HelperException extends Exception {

  public HelperException(String message, Throwable cause) {
    super(message, cause);
  }
}
