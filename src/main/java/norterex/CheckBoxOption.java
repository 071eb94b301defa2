/*
 * Builds message dialogs with a single OK button and, when a key is given, a check box whose state
 * the caller reads afterwards. Three factories choose the message type: the warning and error
 * variants pass a null key and so never get a check box, while the info variant passes its key
 * through. The check box is only created inside createButton, so isChecked works only once the
 * buttons exist and a key was set.
 */
package norterex;

import javax.swing.JButton;
import javax.swing.JCheckBox;

final class CheckBoxOption extends MessageDialogPage {

    /**
     * Label key for the check box; null means createButton adds no check box.
     */
    private final String checkBoxKey;
    /**
     * Stays null until createButton runs with a non-null key.
     */
    private JCheckBox checkBox;

    public static BaseDialog newCheckBox(String title, String message, String details,
                                         boolean alertOnly, DialogOwner owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        CheckBoxOption option = new CheckBoxOption(WARNING, title, message, details, null,
                                                   alertOnly, owner);
        if (option == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return option;
    }

    public static CheckBoxOption newKeyedCheckBox(String title, String message, String details,
                                                  String checkBoxKey, boolean alertOnly,
                                                  DialogOwner owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        CheckBoxOption option = new CheckBoxOption(INFO, title, message, details, checkBoxKey,
                                                   alertOnly, owner);
        if (option == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return option;
    }

    public static BaseDialog newCheckBoxAlt(String title, String message, String details,
                                            boolean alertOnly, DialogOwner owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        CheckBoxOption option = new CheckBoxOption(ERROR, title, message, details, null, alertOnly,
                                                   owner);
        if (option == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return option;
    }

    private CheckBoxOption(MessageType messageType, String title, String message, String details,
                           String checkBoxKey, boolean alertOnly, DialogOwner owner) {
        super(messageType, title, message, details, owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        this.checkBoxKey = checkBoxKey;
        // alertOnly only sets the base page's modal flag; otherwise the page keeps its default.
        if (alertOnly) {
            setModalFlag();
        }
    }

    @Override
    protected JButton createButton(ButtonPane buttons, MnemonicAssigner mnemonicsAssigner) {
        if (buttons == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (mnemonicsAssigner == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (checkBoxKey != null) {
            checkBox = buttons.addCheckBox(checkBoxKey);
            // The check box goes to the same mnemonic assigner as the buttons, so it takes part in
            // the same assignment.
            mnemonicsAssigner.addButton(checkBox);
        }

        // The OK button is added with the CANCEL type and a null assigner, and it is the button
        // handed back to the base page as this page's result of createButton.
        return addButton(DialogStrings.getOk(), 2, ButtonType.CANCEL, buttons, null);
    }

    public boolean isChecked() {
        if (checkBox == null) {
            // Calling this on a dialog built without a key, or before its buttons exist, fails
            // instead of returning a default.
            throw new AssertionFailure("no checkbox defined");
        }
        return checkBox.isSelected();
    }
}
