/*
 * Base for actions that move the items of a row selection elsewhere. The constructor names the
 * action, sets its accelerator and registers it with the selection. It is applicable only when the
 * selection is enabled and has at least one selected row; when fired, it turns the selected values
 * into items and hands them to the subclass's moveItems.
 */
package norterex;

import java.util.Collection;

import javax.swing.KeyStroke;

/**
 * A command for transferring data to another component.
 *
 */
abstract class TransferAction extends BaseAction {
    protected abstract void moveItems(Collection collection);

    public TransferAction(String s2, KeyStroke keystroke2,
            RowSelection rowselection2) {
        super(rowselection2);

        if (rowselection2 == null)
            throw new IllegalArgumentException(
                    "Argument 2 for @NotNull parameter must not be null");

        setName(s2);
        setAccelerator(keystroke2);
        rowselection2.addAction(this);
    }

    @Override
    protected boolean isApplicable(RowSelection rowselection2) {
        if (rowselection2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        return super.isApplicable(rowselection2)
                && rowselection2.getSelectionCount() > 0;
    }

    protected void transferFrom(RowSelection rowselection2) {
        if (rowselection2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        // The selected values are converted by TableSelection.itemsOf before moveItems sees them.
        moveItems(TableSelection.itemsOf(rowselection2.getSelectedValues()));
    }

    @Override
    protected void onEvent(Object iobject) {
        transferFrom((RowSelection) iobject);
    }

    @Override
    protected boolean isTransferable(Object iobject) {
        return isApplicable((RowSelection) iobject);
    }

}
