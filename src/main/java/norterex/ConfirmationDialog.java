/*
 * Sync confirmation dialog that adds one checkbox, labelled with the third constructor argument;
 * isConfirmed2 reports the checkbox state.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class ConfirmationDialog extends InstructionDialog
{
    private final String repoPath;
    private CheckBoxField panel;

    public ConfirmationDialog(String title, String title2, String repoPath, @NotNull DialogOwner dialogOwner) {
        super(title, title2, dialogOwner);
        this.repoPath = repoPath;
        // The window title and confirm button text are fixed here, whatever texts the caller
        // passes.
        setTitle(SubmoduleStrings.getSyncTitle());
        getFocusReturnComponent().setButtonText(SubmoduleStrings.getSyncButton());
        lockResize();
    }

    @Override
    protected JComponent buildContent2(@NotNull Container parent) {
        JComponent comp = ComponentFactory3.addPanel(parent);
        panel = new CheckBoxField(repoPath, comp);
        GridBuilder.layoutComponentSimple(panel.getFieldComponent());
        panel.apply(MnemonicAssigner.createRoot());
        return comp;
    }

    /**
     * The panel is assigned only in buildContent2, so calling this before the content is built
     * throws a NullPointerException.
     */
    public boolean isConfirmed2() {
        return panel.isSelected();
    }
}
