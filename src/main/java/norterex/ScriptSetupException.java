package norterex;

import java.io.IOException;

/**
 * Raised when a launcher script can't be written.
 */
public class ScriptSetupException extends Exception {

  public ScriptSetupException(String message, IOException cause) {
    super(message, cause);
  }
}
