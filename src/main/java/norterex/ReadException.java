package norterex;

/**
 * Raised when a stored document can't be read.
 */
public class ReadException extends SettingsLoadException {

  public ReadException(String message) {
    super(message);
  }

  public ReadException(String message, Throwable cause) {
    super(message, cause);
  }
}
