/*
 * Shows a modal dialog where the user reassigns menu accelerators in a table. The table is built
 * into the dialog content, filled from the given binding, and applied when the dialog is
 * dismissed.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class AcceleratorsDialog extends InstructionDialog {
    public AcceleratorsDialog(@NotNull AcceleratorBinding owner, @NotNull DialogOwner settings) {
        // The instruction text takes the assign button's label from the accelerators page, so it
        // names the same button the table shows.
        super("Customize Accelerators", "Double click the menu item for which the accelerator should be changed, then press the keys and click the " + AcceleratorsPage.getAssignLabel() + " button.", settings);
        this.owner = owner;
        this.setTitle("Customize");
        this.setModalFlag();
        this.table = new DialogTable(this, settings);
    }

    @NotNull
    @Override
    protected JComponent buildContent2(@NotNull Container container) {
        JComponent component = this.table.createComponent(container);
        this.table.addBinding(this.owner);
        return component;
    }

    @Override
    protected void dismiss() {
        // The table's edits are applied before the base class closes the dialog.
        this.table.apply();
        super.dismiss();
    }

    private final AcceleratorsPage table;
    private final AcceleratorBinding owner;
}
