package norterex;

/**
 * Raised when a hosting provider's answer lacks what the request needs.
 */
public class ApiException extends Exception {

  public ApiException(String message) {
    super(message);
  }

  public ApiException(String message, Throwable cause) {
    super(message, cause);
  }
}
