package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Asks the user for the master password of the password store in dialogs, and serves as the
 * context of password reads and writes. Without an owner window nothing is asked and access is
 * cancelled.
 */
public final class PasswordConfig implements MasterPasswordStore, PasswordContext {

  /** Shown when a new store asks for its master password. */
  final String note;
  final DialogOwner owner;

  public PasswordConfig(@Nullable String note, @Nullable DialogOwner owner) {
    this.note = note;
    this.owner = owner;
  }

  public MasterPasswordStore getOwner() {
    return this;
  }

  /**
   * A new store asks for the master password to choose; an existing one for its master password.
   */
  public String loadPassword(PasswordStore store) throws PasswordStoreCancelledException {
    if (owner == null) {
      throw new PasswordStoreCancelledException();
    }
    if (!store.isPasswordSet()) {
      final SetMasterPasswordDialog dialog = (SetMasterPasswordDialog) EdtRunner.runOnEdt(new CreateStoreDialogProvider(this, store));
      if (dialog == null) {
        throw new PasswordStoreCancelledException();
      }
      return dialog.getPassword();
    }
    final String[] result = new String[1];
    final Runnable prompt = new PasswordPromptTask(this, store, result);
    // waits until the dialog is closed
    EdtRunner.runOnEdt(new Supplier() {
      public Object get() {
        prompt.run();
        return null;
      }
    });
    if (result[0] == null) {
      throw new PasswordStoreCancelledException();
    }
    return result[0];
  }

  /**
   * Passphrases live in the same store, under the same master password.
   */
  public String loadPassphrase(PasswordStore store) throws PasswordStoreCancelledException {
    return loadPassword(store);
  }

  /**
   * Nothing to keep here: passwords are kept by the store that asked for the master password.
   */
  public void savePassword(String key, String user, String password) {
  }
}
