/*
 * Modal stash picker for applying: a date-sorted table of stash rows and two check boxes whose
 * states start from the shared ApplyOptions and are written back to them. A hint shows unless
 * exactly one row is selected, and a double-click triggers the OK action. Callers read
 * getSelectedStash, isRestoreIndex and isDropAfterApply after confirmation.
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

final class ApplyStashDialog
    extends InstructionDialog
    implements ListSelectionListener
{
    /**
     * Table rows; each element is read back as a ChangeSpec in getSelectedStash.
     */
    private final List stashes;
    private final ApplyOptionsHolder stashSource;
    private CheckBoxField restoreIndexBox;
    private CheckBoxField dropAfterApplyBox;

    private Table stashTable;


    public ApplyStashDialog( List stashes, ApplyOptionsHolder stashSource, @NotNull DialogOwner host )
    {
        super(
            "Apply a previously saved stash",
            "Select the stash which should be applied to the current working tree.",
            host
        );

        // Callers must handle the empty case first, as ApplyStashOperation does before it builds
        // this dialog.
        Assertions.check( stashes.size() > 0 );

        this.stashes = stashes;
        this.stashSource = stashSource;

        setTitle( StashStrings2.applyStashText() );
        getOkAction().setText( StashStrings2.applyButtonText() );
    }


    @Override
    @NotNull
    protected JComponent buildContent2( @NotNull Container parentWrapper )
    {
        final JComponent result = ComponentFactory3.addPanel( parentWrapper );

        DateColumn dateColumn = new DateColumn( stashSource.getSession() );
        List columns = new ArrayList();
        columns.add( dateColumn );
        columns.add( new MessageColumn2() );

        TableModel stashTableModel = TableModel.create( columns, true );
        stashTableModel.setRows( stashes );

        stashTable = Table.create( stashTableModel );
        stashTable.sortBy( 0, false );
        // The date column can be given the table only after Table.create, which first needs the
        // column list.
        dateColumn.setTable( stashTable );

        TableScrollPane tableComp = new TableScrollPane( stashTable, result );
        DialogLayout.setSizes( tableComp, new Dimension( 200, 100 ), new Dimension( 450, 200 ) );

        restoreIndexBox = new CheckBoxField( "Restore Index", result );
        dropAfterApplyBox = new CheckBoxField( "Drop stash after applying", result );

        DoubleClickAdapter.addDoubleClickListener( stashTable, getOkAction() );

        ListSelectionModel selectionModel = stashTable.getSelectionModel();
        // Row 0 is preselected before the listener is attached, so this initial selection never
        // reaches valueChanged and no hint shows when the dialog opens.
        selectionModel.setSelectionInterval( 0, 0 );
        selectionModel.addListSelectionListener( this );

        // The boxes start from the shared ApplyOptions, which close writes back, so the last
        // choice carries over to the next dialog.
        restoreIndexBox.setSelected( stashSource.getApplyOptions().isRestoreIndex() );
        dropAfterApplyBox.setSelected( stashSource.getApplyOptions().isDropAfterApplying() );

        MnemonicAssigner mnemonics = MnemonicAssigner.create();
        restoreIndexBox.apply( mnemonics );
        dropAfterApplyBox.apply( mnemonics );

        mnemonics.assignMnemonics();

        GridBuilder builder = new GridBuilder( result );

        builder.addFixedColumn();
        builder.addDefaultColumnPadding();
        builder.addFixedColumn();
        builder.addStretchColumn();
        builder.addStretchRow();
        builder.addDefaultRowPadding();
        builder.addRow();

        // With columns fixed, padding, fixed, stretch and rows stretch, padding, plain, the table
        // spans all four columns of the growing row and the two boxes sit in the fixed columns of
        // the last row.
        builder.placeComponentSpan( tableComp, 0, 0, 1, 4 );
        builder.placeComponent( restoreIndexBox.getFieldComponent(), 2, 0 );
        builder.placeComponent( dropAfterApplyBox.getFieldComponent(), 2, 2 );

        return result;
    }


    public void valueChanged( ListSelectionEvent event )
    {
        // Any selection count other than one, such as 0 or 2 rows, shows the hint; exactly one
        // passes null, which clears it.
        setMessageOrClear(
            ( ( stashTable.getSelectedRowCount() != 1 )
                ? "Select the stash to apply to your working tree."
                : null ) );
    }


    @Override
    protected void close( int result )
    {
        super.close( result );

        // Runs for every result code, so box changes are kept even when the dialog is cancelled.
        ApplyOptions options = stashSource.getApplyOptions();
        options.setDropAfterApplying( dropAfterApplyBox.isSelected() );
        options.setRestoreIndex( restoreIndexBox.isSelected() );
    }


    public CommitId2 getSelectedStash()
    {
        // The selected row is cast to ChangeSpec, and its commit id is the stash that
        // ApplyStashTask applies.
        return ( ( ChangeSpec ) Assertions.check( TableSelection.getSingleSelected( stashTable ) ) ).getCommitId();
    }


    public boolean isRestoreIndex()
    {
        return restoreIndexBox.isSelected();
    }


    public boolean isDropAfterApply()
    {
        return dropAfterApplyBox.isSelected();
    }

}
