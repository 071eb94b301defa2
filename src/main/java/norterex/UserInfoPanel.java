/*
 * Edits the Git user name and e-mail in two text fields and validates them: both must be filled or
 * both left empty, and an e-mail must pass a simple format check. validateAndApply checks the
 * name, then the e-mail, and copies them into a GitUserConfig only if both pass. registerFields
 * lets a ValidatorRegistry run the same checks per field. createPanel must run first, since every
 * other instance method uses the fields it creates.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JComponent;

public final class UserInfoPanel implements Validator2 {
    private TextFieldEditor nameField;
    private TextFieldEditor emailField;

    public static String getTitle() {
        return "User Information";
    }

    public static String getDescription() {
        // The path is built from the user.home system property at call time.
        return "User name and e-mail will be stored as part of your commits. "
                + "Here you can configure the default values which are "
                + "stored in " + System.getProperty("user.home") + File.separatorChar + ".gitconfig.";
    }

    /**
     * Checks only the field passed in, though each rule reads both fields; any field other than
     * these two passes.
     */
    public void validate(FormField field) throws ValidationException {
        if (field == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (field == nameField) {
            // A filled e-mail with an empty name fails here; both empty is allowed.
            if (nameField.getTextOrNull() == null && emailField.getTextOrNull() != null) {
                throw new ValidationException("Please provide your user name or leave both "
                        + "input fields empty.");
            }

        } else if (field == emailField) {
            String emailAddress = emailField.getTextOrNull();

            if (emailAddress == null && nameField.getTextOrNull() != null) {
                throw new ValidationException("Please provide your e-mail address "
                        + "or leave both input fields empty.");
            }

            if (emailAddress != null && isInvalidEmail(emailAddress)) {
                throw new ValidationException("Please provide a valid e-mail address.");
            }
        }
    }

    public void populateFields(GitUserConfig config) {
        nameField.setText(config.getUserName());
        emailField.setText(config.getUserEmail());
    }

    public JComponent createPanel(Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);
        nameField = new TextFieldEditor("User Name", panel);
        emailField = new TextFieldEditor("E-Mail", panel);

        GridBuilder layout;
        MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
        nameField.apply(mnemonicAssigner);
        emailField.apply(mnemonicAssigner);
        mnemonicAssigner.assignMnemonics();
        layout = new GridBuilder(panel);
        layout.addFixedColumn();
        layout.addDefaultColumnSpacing();
        layout.addStretchColumn();
        layout.addRow();
        layout.addDefaultRowPadding();
        layout.addRow();
        layout.placeNode(nameField, 0, 0);
        layout.placeNode(emailField, 2, 0);

        return panel;
    }

    public void validateAndApply(GitUserConfig config) throws ActionException {
        // The same detail text is used for errors on both fields.
        String defaultErrorDetail = "The user name and e-mail address will be stored as part of your commits.";

        try {
            // The name is checked first, so when both fields would fail, the error points at the
            // name field.
            validate(nameField);

        } catch (ValidationException e) {
            throw new ActionException(nameField, e.getMessage(), defaultErrorDetail);
        }

        try {
            validate(emailField);

        } catch (ValidationException e) {
            throw new ActionException(emailField, e.getMessage(), defaultErrorDetail);
        }

        copyFieldsTo(config);
    }

    public void copyFieldsTo(GitUserConfig config) {
        config.setUserName(nameField.getTextOrNull());
        config.setUserEmail(emailField.getTextOrNull());
    }

    public void registerFields(ValidatorRegistry result) {
        result.addValidator(nameField, this);
        result.addValidator(emailField, this);
    }

    private boolean isInvalidEmail(String emailAddress) {
        int minusPos = emailAddress.indexOf('@');
        int atPos = emailAddress.lastIndexOf('@');
        if (atPos != minusPos || atPos < 1 || atPos >= emailAddress.length() - 1) {
            return true;
        }

        // It then rejects angle brackets, forward and back slashes, and double or single quotes.
        boolean containsControlChars = Settings2.containsChar(emailAddress, '<')
                || Settings2.containsChar(emailAddress, '>')
                || Settings2.containsChar(emailAddress, '/')
                || Settings2.containsChar(emailAddress, '\\')
                || Settings2.containsChar(emailAddress, '"')
                || Settings2.containsChar(emailAddress, '\'');
        if (containsControlChars) {
            return true;
        }

        return false;
    }
}
