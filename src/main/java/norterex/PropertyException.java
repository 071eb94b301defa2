package norterex;

/**
 * Raised when a property of a settings object can't be converted to or from its stored form.
 */
public class PropertyException extends SettingsException {

  public PropertyException(String message) {
    super(message);
  }

  public PropertyException(String message, Throwable cause) {
    super(message, cause);
  }
}
