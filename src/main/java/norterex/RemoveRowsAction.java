package norterex;

import java.util.Collection;

import javax.swing.KeyStroke;

/**
 * A command for removing rows from a list/table.
 *
 */
class RemoveRowsAction extends TransferAction {
    final DualTablePanel owner;

    /**
     * Creates a command with the given name and the given accelerator,
     * which removes the rows from the given selection.
     *
     * @param s2 the name of the command.
     * @param keystroke2 the accelerator of the command.
     * @param rowselection2 the selection to remove.
     */
    RemoveRowsAction(DualTablePanel simpletabledualpane2, String s2,
            KeyStroke keystroke2, RowSelection rowselection2) {
        super(s2, keystroke2, rowselection2);
        owner = simpletabledualpane2;
    }

    @Override
    protected void moveItems(Collection collection) {
        // Removes from the target first. addItems then discards transferable items instead of
        // returning them to the source.
        owner.selectedList.getItems().removeAll(collection);
        owner.addItems(collection);
    }

}
