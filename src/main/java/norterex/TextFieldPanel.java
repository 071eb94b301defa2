/*
 * Prompts for a new directory name in an OK/Cancel dialog and exposes the typed text through
 * getText, which NewFolderAction reads after a confirmed close.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

final class TextFieldPanel extends AbstractButtonPanel {

    private TextFieldEditor textField;

    public TextFieldPanel(DialogOwner owner) {
        super(owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        setTitle(DialogStrings.getCreateDirectoryTitle());
    }

    @Override
    protected JComponent buildContent2(Container content) {
        if (content == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JComponent panel=ComponentFactory3.addPanel(content);
        this.textField=new TextFieldEditor(DialogStrings.getCreateDirectoryName(),panel);
        this.textField.setColumns3(20);

        GridBuilder.layoutNodeWithStretch(this.textField);

        if (panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }

    @Override
    protected void dismiss() {
        // While the field gives null, the dismiss request is ignored and the dialog stays open.
        if(getText()==null){
            return;
        }
        super.dismiss();
    }

    public String getText(){
        // Throws NullPointerException if called before buildContent2 has created the field.
        return textField.getTextOrNull();
    }
}
