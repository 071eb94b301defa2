/*
 * Shows a dialog with a single text field prefilled with a starting name, and lets the user
 * confirm only while the field holds text. The constructor disables the confirm button up front.
 * buildContent2 creates the field and registers this dialog as its listener, and every field
 * change recomputes whether confirming is allowed. After the dialog closes, callers read the
 * entered name through getNewName.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import java.awt.Container;

import javax.swing.JComponent;

final class NameDialog extends InstructionDialog implements FieldListener {
    private final String initialName;
    private final String label;
    private TextFieldEditor textField;

    public NameDialog(String initialName, String dialogTitle, String headline, String message, String label, String buttonText, @NotNull DialogOwner aOwner) {
        super(headline, message, aOwner);
        this.initialName = initialName;
        this.label = label;
        setTitle(dialogTitle);
        getInstructions().setOkText(buttonText);
        // Confirm starts disabled even when initialName is non-empty, because the state is only
        // recomputed when the field reports a change.
        getInstructions().setOkEnabled(false);
    }

    @NotNull
    @Override
    protected JComponent buildContent2(@NotNull Container aParent) {
        JComponent container = ComponentFactory3.addPanel(aParent);
        textField = new TextFieldEditor(label, container);
        textField.setColumns3(20);
        textField.setText(initialName);
        textField.addDocumentListener2();
        textField.addListener(this);
        GridBuilder.layoutNodeWithStretch(textField);
        return container;
    }

    @Override
    public void onFieldChanged(@NotNull FormField aField) {
        updateOkState();
    }

    /**
     * Usable only after buildContent2 has run, since textField is first assigned there.
     */
    public String getNewName() {
        return textField.getText2();
    }

    private void updateOkState() {
        // Confirm is enabled exactly when getTextOrNull returns a non-null value.
        getInstructions().setOkEnabled(textField.getTextOrNull() != null);
    }
}
