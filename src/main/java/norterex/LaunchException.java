package norterex;

/**
 * Raised when a helper process can't be prepared for launching.
 */
public class LaunchException extends Exception {

  public LaunchException(String message) {
    super(message);
  }

  public LaunchException(String message, Throwable cause) {
    super(message, cause);
  }
}
