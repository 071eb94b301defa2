package norterex;

/**
 * Raised when a settings file can't be loaded.
 */
public class SettingsLoadException extends Exception {

  public SettingsLoadException(String message) {
    super(message);
  }

  public SettingsLoadException(String message, Throwable cause) {
    super(message, cause);
  }
}
