/*
 * Dialog for either changing the master password of a PasswordStore or replacing it with a new
 * one. Two radio buttons pick the mode, and each change in them calls updateFieldStates. That
 * method enables the current-password field only in change mode and only when the store reports a
 * master password, and it greys the data-loss hint in change mode. validate checks the new and
 * retype fields, and dismiss refuses to close until an enabled current field holds a password the
 * store accepts. getPassword and getNewPassword hand the choice back, with a null current password
 * meaning reset.
 */
package norterex;

import java.awt.Container;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class ChangeMasterPasswordDialog extends ActionDialog implements FieldListener, Validator2 {
    /**
     * Shakes this dialog as feedback when dismiss rejects the current password.
     */
    private final WindowShaker helper = new WindowShaker(this);
    private final PasswordStore store;
    private RadioEditor changeRadio;
    private PasswordFieldEditor currentField;
    private PasswordFieldEditor newField;
    private PasswordFieldEditor retypeField;
    private JComponent hintLabel;
    /**
     * Caches the answer from hasMasterPassword and stays null until the first updateFieldStates
     * call. A read failure is stored as TRUE, so the current field stays enabled in change mode.
     */
    private Boolean storeHasPassword;

    /**
     * The description is chosen once, in the constructor, by probing whether the store accepts an
     * empty password.
     */
    private static String getDescription(PasswordStore store) {
        String str = "To change the master password, enter the current one.";
        if (canUseEmptyPassword(store)) {
            return "To change the master password, enter the current one. To go without a master password, leave the new field blank.";
        }
        return "To change the master password, enter the current one. Then enter the new master password two times.";
    }

    public ChangeMasterPasswordDialog(PasswordStore store, @NotNull DialogOwner owner) {
        super("Change or reset the master password", getDescription(store), owner);
        this.store = store;
        setTitle(PasswordTexts.getChangeMasterPasswordTitle());
    }

    /**
     * Acts only for the new and retype fields. The new password must get through the store's
     * verifyPassword, and the retype must equal it. A retype shorter than the new password raises
     * a ValidationException without a message, while a differing retype of equal or greater length
     * gets the mismatch text. For example, with new "abcd", retype "ab" (length 2 < 4) gives the
     * bare exception and "abce" gives the message.
     */
    public void validate(@NotNull FormField field) throws ValidationException {
        if (field == this.newField || field == this.retypeField) {
            String newPwd = this.newField.getText();
            try {
                this.store.verifyPassword(newPwd);
            } catch (Exception e) {
                throw new ValidationException("Password could not be verified. Details: " + e.getMessage());
            }
            String retyped = this.retypeField.getText();
            if (!CompareUtils2.equalsNullSafe(newPwd, retyped)) {
                if (retyped.length() < newPwd.length()) {
                    throw new ValidationException();
                }
                throw new ValidationException("The entered new passwords do not match.");
            }
        }
    }

    public void onChange(@NotNull FormField field) {
        updateFieldStates();
    }

    @NotNull
    protected JComponent buildContent2(@NotNull Container parent) {
        JComponent content = ComponentFactory3.addPanel(parent);
        ButtonGroup selectionGroup = new ButtonGroup();
        this.changeRadio = new RadioEditor("Change master password", selectionGroup, content);
        RadioEditor setNewRadio = new RadioEditor("Set new master password", selectionGroup, content);
        this.currentField = new PasswordFieldEditor("Current Master Password", content);
        this.hintLabel = WrappingLabels.createWrappedLabel("When setting a new master password, all stored passwords and passphrases will be lost and need to be re-entered when required!", UiFonts.getSmallFont(), 400, content);
        // Starts disabled to match change mode; updateFieldStates keeps the hint in step
        // afterwards.
        this.hintLabel.setEnabled(false);
        JComponent newContent = buildNewPasswordPanel(content);
        this.changeRadio.addListener(this);
        setNewRadio.addListener(this);
        // Registration needs changeRadio, newField and retypeField to exist, so it comes after
        // both panels are built.
        registerFields(getRegistrar());
        // Each editor is visited before assignMnemonics, so one assigner sees all five labels at
        // once.
        MnemonicAssigner assigner = MnemonicAssigner.create();
        this.changeRadio.acceptVisitor(assigner);
        setNewRadio.acceptVisitor(assigner);
        this.currentField.acceptVisitor(assigner);
        this.newField.acceptVisitor(assigner);
        this.retypeField.acceptVisitor(assigner);
        assigner.assignMnemonics();
        GridBuilder gridBuilder = new GridBuilder(content);
        gridBuilder.addWideConditionalRow();
        gridBuilder.addFixedColumn();
        gridBuilder.addDefaultColumnSpacing();
        gridBuilder.addStretchColumn();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowSpacing();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowSpacing();
        gridBuilder.addRow();
        // Content goes in rows 0, 2, 4, 6 and 8, with the padding and spacing rows between them.
        // The radios and the new-password panel span four columns from column 0, while the current
        // field and the hint start at column 1, under the change radio and the set-new radio
        // respectively.
        gridBuilder.placeComponentSpanFlags(this.changeRadio.getFieldComponent(), 0, 0, 1, 4, true, true, true, false);
        gridBuilder.placeNode(this.currentField, 2, 1);
        gridBuilder.placeComponentSpanFlags(setNewRadio.getFieldComponent(), 4, 0, 1, 4, true, true, true, false);
        gridBuilder.placeComponentSpan(this.hintLabel, 6, 1, 1, 3);
        gridBuilder.placeComponentSpan(newContent, 8, 0, 1, 4);
        return content;
    }

    /**
     * Closing is blocked while an enabled current field holds a password the store rejects. In
     * that case the field is cleared and refocused, the window shakes, and the dialog stays open.
     */
    protected void dismiss() {
        if (!isCurrentPasswordValid()) {
            this.currentField.setText(null);
            this.currentField.requestFocus();
            this.helper.start();
            return;
        }
        super.dismiss();
    }

    /**
     * Every reset returns to change mode and recomputes the enabled states, so the current field
     * matches the store before the user acts.
     */
    protected void resetResult() {
        super.resetResult();
        this.changeRadio.select();
        updateFieldStates();
    }

    protected void onOpened() {
        super.onOpened();
        // Focus goes to the current field when it is enabled, and otherwise straight to the new
        // field.
        if (this.currentField.isEnabled()) {
            this.currentField.requestFocus();
        } else {
            this.newField.requestFocus();
        }
    }

    /**
     * Null signals the reset choice to ChangeMasterPasswordAction, which then calls setPassword
     * instead of changePassword.
     */
    public String getPassword() {
        if (this.changeRadio.isSelected()) {
            return this.currentField.getText();
        }
        return null;
    }

    public String getNewPassword() {
        return this.newField.getText();
    }

    private JComponent buildNewPasswordPanel(Container parent) {
        JComponent content = ComponentFactory3.addPanel(parent);
        this.newField = new PasswordFieldEditor("New Master Password", content);
        this.retypeField = new PasswordFieldEditor("Retype New Master Password", content);
        GridBuilder gridBuilder = new GridBuilder(content);
        gridBuilder.addFixedColumn();
        gridBuilder.addDefaultColumnSpacing();
        gridBuilder.addStretchColumn();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.placeNode(this.newField, 0, 0);
        gridBuilder.placeNode(this.retypeField, 2, 0);
        return content;
    }

    /**
     * A disabled current field needs no check; this covers set-new mode and a store without a
     * master password. Any exception from isValidPassword counts as invalid.
     */
    private boolean isCurrentPasswordValid() {
        if (!this.currentField.isEnabled()) {
            return true;
        }
        String password = this.currentField.getText();
        try {
            if (this.store.isValidPassword(password)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void registerFields(ValidatorRegistry reg) {
        reg.add(this.changeRadio, this);
        reg.add(this.newField, this);
        reg.add(this.retypeField, this);
    }

    private void updateFieldStates() {
        // The store is queried only while the cache is empty, and later calls reuse the stored
        // value.
        if (this.storeHasPassword == null) {
            try {
                this.storeHasPassword = this.store.hasMasterPassword();
            } catch (IOException | GeneralSecurityException e) {
                this.storeHasPassword = Boolean.TRUE;
            }
        }
        boolean changeMode = this.changeRadio.isSelected();
        this.currentField.setEnabled2(changeMode && this.storeHasPassword.booleanValue());
        this.hintLabel.setEnabled(!changeMode);
    }

    /**
     * An empty password counts as usable when verifyPassword("") returns without throwing.
     */
    private static boolean canUseEmptyPassword(PasswordStore store) {
        try {
            store.verifyPassword("");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Radio changes arrive here and go through onChange to updateFieldStates.
     */
    public void fieldChanged(@NotNull FormField field) {
        onChange(field);
    }
}
