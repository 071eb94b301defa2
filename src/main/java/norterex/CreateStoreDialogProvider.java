/*
 * Supplier that shows a SetMasterPasswordDialog for the store's file, using the owning config's
 * note and dialog owner. It returns the dialog only when the user confirmed it, and null
 * otherwise.
 */
package norterex;

class CreateStoreDialogProvider implements Supplier {
    final PasswordStore store;
    final PasswordConfig owner;

    CreateStoreDialogProvider(PasswordConfig owner, PasswordStore store) {
        this.owner = owner;
        this.store = store;
    }

    public SetMasterPasswordDialog get() {
        SetMasterPasswordDialog dialog = new SetMasterPasswordDialog(this.owner.note, this.store.getFile(), this.owner.owner);
        if (dialog.isConfirmed()) {
            return dialog;
        }
        return null;
    }
}
