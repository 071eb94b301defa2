/*
 * Contract for loading a store's master password or passphrase, either of which the user may
 * cancel, and for saving a password by key and user.
 */
package norterex;

public interface MasterPasswordStore {
    String loadPassword(PasswordStore store) throws PasswordStoreCancelledException;

    String loadPassphrase(PasswordStore store) throws PasswordStoreCancelledException;

    void savePassword(String key, String user, String password);
}
