/*
 * Modal prompt for the master password when a stored secret is requested. The Verifier checks the
 * field both in validate and again in dismiss, and only an explicit TRUE from verify counts as a
 * match, so null and FALSE both reject. A rejected dismiss clears the field and shakes the window
 * instead of closing.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class EnterMasterPasswordDialog extends InstructionDialog implements Validator2 {
    private final WindowShaker helper = new WindowShaker(this);
    private final Verifier store;
    private PasswordFieldEditor passwordField;

    public EnterMasterPasswordDialog(Verifier store, @NotNull DialogOwner owner) {
        super("Enter the master password", "A stored password or passphrase is requested from the password store.", owner);
        this.store = store;
        setTitle(PasswordTexts.getPasswordsTitle());
        setModalFlag();
    }

    public void validate(@NotNull FormField field) throws ValidationException {
        // The assertion keeps this validator bound to the password field alone.
        Assertions.isTrue(field == this.passwordField);
        if (!Boolean.TRUE.equals(this.store.verify(this.passwordField.getText()))) {
            throw new ValidationException();
        }
    }

    @NotNull
    protected JComponent buildContent2(@NotNull Container parent) {
        JComponent content = ComponentFactory3.addPanel(parent);
        this.passwordField = new PasswordFieldEditor("Master Password", content);
        GridBuilder.layoutNodeWithStretch(this.passwordField);
        return content;
    }

    protected void dismiss() {
        if (!Boolean.TRUE.equals(this.store.verify(this.passwordField.getText()))) {
            this.passwordField.setText((String) null);
            this.helper.start();
            return;
        }
        super.dismiss();
    }

    @NotNull
    public String getPassword() {
        String text = this.passwordField.getText();
        return text;
    }
}
