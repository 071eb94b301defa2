package norterex;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * A store of passwords encrypted under one master password.
 */
public interface PasswordStore {

  File getFile();

  /**
   * Whether a master password, possibly the empty one, has been chosen for the store.
   */
  boolean isPasswordSet();

  /**
   * Whether the chosen master password is not the empty one.
   */
  boolean hasMasterPassword() throws IOException, GeneralSecurityException;

  /**
   * Whether the password is the master password.
   */
  boolean isValidPassword(String password) throws IOException, GeneralSecurityException;

  /**
   * Whether the password is the master password; without a master password only the empty one is.
   */
  Boolean verify(String password) throws IOException, GeneralSecurityException;

  /**
   * Checks that the password can serve as a new master password.
   *
   * @throws GeneralSecurityException if it can't
   */
  void verifyPassword(String password) throws GeneralSecurityException;

  /**
   * Starts over with a new master password; the stored passwords are lost.
   */
  void setPassword(String password) throws IOException, GeneralSecurityException;

  /**
   * Encrypts the stored passwords under the new master password.
   */
  void changePassword(String oldPassword, String newPassword) throws IOException, GeneralSecurityException;
}
