package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stored login of a hosting account: a user and a password kept in the password store.
 */
public interface Credentials extends Settings3 {

  /**
   * Whether everything needed to log in is known.
   */
  boolean isAuthenticated();

  /**
   * Forgets the password.
   */
  void logout();

  boolean hasPassword();

  @Nullable
  String getPassword(LoadContext context) throws PasswordStoreCancelledException;

  void setPassword(@NotNull String password, LoadContext context) throws PasswordStoreCancelledException;

  void clearPassword();
}
