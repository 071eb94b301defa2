/*
 * Supplies a dialog base whose button row holds the subclass's OK and Cancel commands, with the OK
 * button set as the default button.
 */
package norterex;

import javax.swing.JButton;

public abstract class AbstractButtonPanel extends StandardDialog {

    protected AbstractButtonPanel(DialogOwner owner) {
        super(owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected void addButtons(ButtonPane buttons) {
        if (buttons == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The OK button is kept so it can be made the default button after Cancel has been added.
        JButton ok = buttons.addButton(getOkAction(), ButtonType.AFFIRMATION);
        buttons.addButton(getCancelAction(), ButtonType.CANCEL);
        setDefaultButton2(ok);
    }
}
