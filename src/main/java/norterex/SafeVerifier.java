/*
 * Adapts a PasswordStore to the Verifier interface, turning I/O and security exceptions during
 * verification into a false result.
 */
package norterex;

import java.io.IOException;
import java.security.GeneralSecurityException;

final class SafeVerifier implements Verifier {

  public SafeVerifier(PasswordStore store) {
    if (store == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.store = store;
  }

  private PasswordStore store;

  /**
   * Returns the store's result unchanged; only on IOException or GeneralSecurityException is
   * Boolean.FALSE returned.
   */
  public Boolean verify(String password) {
    try {
      return store.verify(password);
    } catch (IOException e) {
      // verification failed
    } catch (GeneralSecurityException e) {
      // verification failed
    }
    return Boolean.FALSE;
  }

  public Object verifyObject(Object password) {
    // The argument must be a String or null; any other type throws ClassCastException.
    String p = (String) password;
    return verify(p);
  }

}
