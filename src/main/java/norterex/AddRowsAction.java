package norterex;

import java.util.Collection;

import javax.swing.KeyStroke;

/**
 * A command for adding rows in a list/table.
 *
 */
class AddRowsAction extends TransferAction {
    final boolean insertAtSelection;
    final DualTablePanel owner;

    /**
     * Creates a command with the given name and the given accelerator,
     * which adds the rows from the given selection.
     *
     * @param s2 the name of the command.
     * @param keystroke2 the accelerator of the command.
     * @param rowselection2 the selection to add.
     * @param bflag2 whether the rows should be added at the selected rows.
     */
    AddRowsAction(DualTablePanel simpletabledualpane2, String s2,
            KeyStroke keystroke2, RowSelection rowselection2, boolean bflag2) {
        super(s2, keystroke2, rowselection2);
        owner = simpletabledualpane2;
        insertAtSelection = bflag2;
    }

    @Override
    protected void moveItems(Collection collection) {
        // Conversion must come first, so the objects removed from the source and inserted into the
        // target are the converted ones.
        collection = owner.convertTransferred(collection);
        owner.availableList.getItems().removeAll(collection);
        final ComparatorList complistcomparator2 = (ComparatorList) owner.selectedList.getItems();
        // -1 when unordered. A negative insert index also falls back to appending at the end.
        int i2 = insertAtSelection ? owner.selectedSelection.getInsertIndex() : -1;
        if (i2 >= 0)
            complistcomparator2.addAll(i2, collection);
        else
            complistcomparator2.addAll(collection);
        TableSelection.selectItems(owner.selectedList.getTable(), collection);
        TableSelection.scrollToItems(owner.selectedList.getTable(), collection);
    }

}
