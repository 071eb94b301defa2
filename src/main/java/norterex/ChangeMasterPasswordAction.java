/*
 * Lets the user change or reset the master password of a PasswordStore. perform stops with a
 * message when the store has no password yet, and otherwise opens ChangeMasterPasswordDialog. On
 * confirmation it calls changePassword when the dialog returned a current password, or setPassword
 * when it returned null. It then reports either success or the caught error in a message dialog
 * owned by the stored DialogOwner.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ChangeMasterPasswordAction extends Action3 {
    private static final Logger2 LOG = LoggerFactory.getLogger("sc.passwordManager");
    private final PasswordStore store;
    private final DialogOwner owner;

    public ChangeMasterPasswordAction(@NotNull PasswordStore keyStore, @NotNull DialogOwner dialogOwner) {
        this.store = keyStore;
        this.owner = dialogOwner;
        setName(PasswordTexts.getChangeMasterPasswordLabel());
        setDescription(PasswordTexts.getChangeMasterPasswordInfo());
    }

    public void perform() {
        if (!(this.store.isPasswordSet())) {
            DialogFacade.showMessage2(PasswordTexts.getChangeMasterPasswordTitle(), "Nothing to do.", "No password has been set yet.", false, this.owner);
            return;
        }
        // The dialog's result is read right after construction, and no separate show call is made
        // here.
        ChangeMasterPasswordDialog dialog = new ChangeMasterPasswordDialog(this.store, this.owner);
        if (dialog.isConfirmed()) {
            String currentPassword = dialog.getPassword();
            String newPassword = dialog.getNewPassword();
            try {
                // A null current password means the dialog's set-new option was chosen. The new
                // password is then set without proving the old one, and the same test later picks
                // the "reset" wording.
                if (currentPassword == null) {
                    this.store.setPassword(newPassword);
                } else {
                    this.store.changePassword(currentPassword, newPassword);
                }
            } catch (Exception e) {
                LOG.error("error changing the master password", e);
                String details = e.getMessage();
                // Any failure from the store ends the action here with no success message. The
                // details line is left out when the exception carries no message.
                DialogFacade.showMessage(PasswordTexts.getChangeMasterPasswordTitle(), "An internal error occurred.", details != null ? "Details: " + details : null, false, this.owner);
                return;
            }
            if (currentPassword != null) {
                DialogFacade.showMessage2(PasswordTexts.getChangeMasterPasswordTitle(), "The master password has successfully been changed.", "Remember it carefully.", false, this.owner);
            } else {
                DialogFacade.showMessage2(PasswordTexts.getChangeMasterPasswordTitle(), "The master password has successfully been reset.", "Remember it carefully.", false, this.owner);
            }
        }
    }
}
