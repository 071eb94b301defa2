/*
 * Modal dialog for choosing a master password for a store, or choosing to go without one. Two
 * radio buttons switch modes, and onChange runs updateFieldStates on every radio change. That
 * method enables the password and retype fields and the strength hint in password mode, and the
 * no-password warning otherwise. validate requires a password that is entered and retyped
 * identically. getPassword returns that password, or null when the no-password option is selected.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class SetMasterPasswordDialog extends ActionDialog implements FieldListener, Validator2 {
    /**
     * Optional extra text; when it is non-null, the text is shown in an added row at the bottom.
     */
    private final String note;
    private final File file;
    private PasswordFieldEditor passwordField;
    private PasswordFieldEditor retypeField;
    private RadioEditor usePasswordRadio;
    private RadioEditor noPasswordRadio;
    private JComponent infoLabel;
    private JComponent strengthHint;

    public SetMasterPasswordDialog(String note, File file, @NotNull DialogOwner owner) {
        super(PasswordTexts.getMasterPasswordDescription(), PasswordTexts.getMasterPasswordInfo(), owner);
        this.note = note;
        this.file = file;
        setTitle(PasswordTexts.getMasterPasswordName());
        setModalFlag();
    }

    /**
     * For the password field, getTextOrNull returning null is rejected with a pointer to the
     * no-password option. For the retype field, null is rejected and a retype shorter than the
     * password throws a ValidationException with no message. An equal-or-longer retype that
     * differs gets the mismatch text: for password "secret", "sec" gives the bare exception and
     * "secreT" gives the message.
     */
    public void validate(@NotNull FormField field) throws ValidationException {
        if (field == this.passwordField) {
            String password = this.passwordField.getTextOrNull();
            if (password == null) {
                throw new ValidationException("Please enter a master password. To not use a master password, select the option '" + PasswordTexts.getNoMasterPasswordLabel() + "'.");
            }
        } else if (field == this.retypeField) {
            String password2 = this.retypeField.getTextOrNull();
            if (password2 == null) {
                throw new ValidationException("Please retype the master password to catch typos.");
            } else if (password2.length() < this.passwordField.getText().length()) {
                throw new ValidationException();
            } else if (!CompareUtils2.equalsNullSafe(this.passwordField.getText(), password2)) {
                throw new ValidationException("The entered passwords do not match.");
            }
        }
    }

    public void onChange(@NotNull FormField field) {
        updateFieldStates();
        // Choosing password mode moves focus into the password field.
        if (this.usePasswordRadio.isSelected()) {
            this.passwordField.requestFocus();
        }
    }

    @NotNull
    protected JComponent buildContent2(@NotNull Container parent) {
        JComponent content = ComponentFactory3.addPanel(parent);
        ButtonGroup radioGroup = new ButtonGroup();
        this.usePasswordRadio = new RadioEditor(PasswordTexts.getUseMasterPasswordLabel(), radioGroup, content);
        this.noPasswordRadio = new RadioEditor(PasswordTexts.getNoMasterPasswordLabel(), radioGroup, content);
        this.passwordField = new PasswordFieldEditor(PasswordTexts.getMasterPasswordLabel(), content);
        this.retypeField = new PasswordFieldEditor(PasswordTexts.getRetypeAgainLabel(), content);
        this.strengthHint = WrappingLabels.createWrappedLabel("This master password is case-sensitive and should contain lowercase and uppercase characters, digits and other characters. Longer passwords are in general more secure than shorter ones.", UiFonts.getSmallFont(), 300, content);
        this.infoLabel = WrappingLabels.createWrappedLabel(PasswordTexts.getNoMasterPasswordWarning(this.file), UiFonts.getSmallFont(), 400, content);
        // Password mode is selected before the listeners are attached, so no change event fires
        // here. The explicit updateFieldStates below then sets the initial enabled states.
        this.usePasswordRadio.select();
        this.usePasswordRadio.addListener(this);
        this.noPasswordRadio.addListener(this);
        registerFields(getRegistrar());
        updateFieldStates();
        MnemonicAssigner maFlag = MnemonicAssigner.create();
        this.usePasswordRadio.acceptVisitor(maFlag);
        this.noPasswordRadio.acceptVisitor(maFlag);
        this.passwordField.acceptVisitor(maFlag);
        this.retypeField.acceptVisitor(maFlag);
        maFlag.assignMnemonics();
        GridBuilder gridBuilder = new GridBuilder(content);
        gridBuilder.addWideConditionalRow();
        gridBuilder.addFixedColumn();
        gridBuilder.addDefaultColumnSpacing();
        gridBuilder.addStretchColumn();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowSpacing();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        // Rows 0 to 10 in steps of two hold the content, with padding and spacing rows between
        // them. The password fields and the no-password warning are indented to column 1 under
        // their radios.
        gridBuilder.placeComponentSpanFlags(this.usePasswordRadio.getFieldComponent(), 0, 0, 1, 4, true, true, true, false);
        gridBuilder.placeNode(this.passwordField, 2, 1);
        gridBuilder.placeNode(this.retypeField, 4, 1);
        gridBuilder.placeComponent(this.strengthHint, 6, 3);
        gridBuilder.placeComponentSpanFlags(this.noPasswordRadio.getFieldComponent(), 8, 0, 1, 4, true, true, true, false);
        gridBuilder.placeComponentSpan(this.infoLabel, 10, 1, 1, 3);
        // The note row is appended after the fixed rows, and addRow returns its index for placing
        // the label across four columns.
        if (this.note != null) {
            gridBuilder.addDefaultRowSpacing();
            int position2 = gridBuilder.addRow();
            gridBuilder.placeComponentSpan(WrappingLabels.createWrappedLabel(this.note, UiFonts.getSmallFont(), 400, content), position2, 0, 1, 4);
        }
        return content;
    }

    protected void onOpened() {
        super.onOpened();
        this.passwordField.requestFocus();
    }

    /**
     * Null tells the caller that no master password should be used.
     */
    public String getPassword() {
        if (this.usePasswordRadio.isSelected()) {
            return this.passwordField.getText();
        }
        return null;
    }

    private void registerFields(ValidatorRegistry reg) {
        reg.add(this.noPasswordRadio, this);
        reg.add(this.passwordField, this);
        reg.add(this.retypeField, this);
    }

    private void updateFieldStates() {
        boolean passwordMode = this.usePasswordRadio.isSelected();
        if (passwordMode) {
            this.passwordField.setEnabled2(true);
            this.retypeField.setEnabled2(true);
        } else {
            this.retypeField.setEnabled2(false);
            this.passwordField.setEnabled2(false);
        }
        this.strengthHint.setEnabled(passwordMode);
        this.infoLabel.setEnabled(!passwordMode);
    }

    public void fieldChanged(@NotNull FormField field) {
        onChange(field);
    }
}
