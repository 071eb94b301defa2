/*
 * Asks for the master password through EnterMasterPasswordDialog, checked by a SafeVerifier over
 * the store. It writes the password to result[0] only when the user confirms, so a cancel leaves
 * that slot untouched.
 */
package norterex;

class PasswordPromptTask implements Runnable {
    final PasswordStore store;
    final String[] result;
    final PasswordConfig owner;

    PasswordPromptTask(PasswordConfig owner, PasswordStore store, String[] result) {
        this.owner = owner;
        this.store = store;
        this.result = result;
    }

    public void run() {
        EnterMasterPasswordDialog dialog = new EnterMasterPasswordDialog(new SafeVerifier(this.store), this.owner.owner);
        if (dialog.isConfirmed()) {
            this.result[0] = dialog.getPassword();
        }
    }
}
