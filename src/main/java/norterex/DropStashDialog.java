/*
 * Modal picker for dropping stashes: a date-sorted table whose selection is read back as a list of
 * commit ids. The user must answer a confirmation question before the base dismiss runs. Callers
 * read getSelectedStashes after confirmation.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

final class DropStashDialog
    extends InstructionDialog
    implements ListSelectionListener
{
    private final List stashes;
    private final DateFormatProvider stashSource;

    private Table stashTable;


    public DropStashDialog( List stashes, DateFormatProvider stashSource, @NotNull DialogOwner host )
    {
        super(
            StashStrings2.dropDialogTitle(),
            StashStrings2.dropSelectionDescription(),
            host
        );

        // DropStashOperation reports the empty case before it builds this dialog.
        Assertions.check( stashes.size() > 0 );

        this.stashes = stashes;
        this.stashSource = stashSource;

        setTitle( StashStrings2.dropStashText() );
        getOkAction().setText( StashStrings2.dropButtonText() );
    }


    @Override
    @NotNull
    protected JComponent buildContent2( @NotNull Container parentWrapper )
    {
        DateColumn dateColumn = new DateColumn( stashSource );
        List columns = new ArrayList();
        columns.add( dateColumn );
        columns.add( new MessageColumn2() );

        TableModel stashTableModel = TableModel.create( columns, true );
        stashTableModel.setRows( stashes );

        stashTable = Table.create( stashTableModel );
        stashTable.sortBy( 0, false );
        dateColumn.setTable( stashTable );

        ListSelectionModel selectionModel = stashTable.getSelectionModel();
        // Row 0 is preselected before the listener is attached, so no hint appears when the dialog
        // opens.
        selectionModel.setSelectionInterval( 0, 0 );
        selectionModel.addListSelectionListener( this );

        DoubleClickAdapter.addDoubleClickListener( stashTable, getOkAction() );

        // The scroll pane itself is the content; there are no option boxes, so no panel or grid is
        // built.
        TableScrollPane result = new TableScrollPane( stashTable, parentWrapper );
        DialogLayout.setSizes( result, new Dimension( 200, 100 ), new Dimension( 450, 200 ) );
        return result;
    }


    public void valueChanged( ListSelectionEvent event )
    {
        // Unlike the apply dialog, only an empty selection shows the hint; one or more rows clear
        // it.
        setMessageOrClear(
            ( ( stashTable.getSelectedRowCount() == 0 )
                ? StashStrings2.dropSelectionDescription()
                : null ) );
    }


    @Override
    protected void dismiss()
    {
        // If the user declines, super.dismiss is skipped.
        if ( !DialogFacade.confirm( StashStrings2.dropStashText(),
            StashStrings2.confirmDropQuestion(),
            StashStrings2.confirmDropDetail(),
            StashStrings2.dropConfirmButton(),
            true,
            getDisplayer() ) ) {
            return;
        }

        super.dismiss();
    }


    public List getSelectedStashes()
    {
        List<ChangeSpec> selection = TableSelection.getSelectedObjects( stashTable );

        // Maps each selected ChangeSpec row to its commit id in selection order; DropStashTask
        // removes them in that order.
        List result = new ArrayList();
        for ( ChangeSpec aSelection : selection ) {
            result.add( aSelection.getCommitId() );
        }

        return result;
    }

}
