package norterex;

/**
 * Raised when a hosting provider's answer can't be used.
 */
public class HostingException extends ApiException {

  public HostingException(String message) {
    super(message);
  }
}
