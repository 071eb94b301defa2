/*
 * Dialog with one combo box for choosing the working tree to quick-stash. It is filled with the
 * given SubmoduleLocation entries, labelled by StashLabelProvider, and a remembered directory, if
 * one is given, picks the initial item.
 */
package norterex;

import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class StashSelectionDialog
    extends ActionDialog
{
    private final List roots;
    /**
     * May be null, in which case no preselection is attempted.
     */
    private final File preselectedRoot;

    private ComboBoxField stashTree;


    public StashSelectionDialog( List roots, File preselectedRoot, @NotNull DialogOwner host )
    {
        super( StashStrings.getStashDescription(), StashStrings.getStashHelpText(), null, host );

        this.roots = roots;
        this.preselectedRoot = preselectedRoot;

        setTitle( StashStrings.getStashLabel() );
        getOkAction().setText( StashStrings.getStashName() );
    }


    @Override
    @NotNull
    protected JComponent buildContent2( @NotNull Container parentWrapper )
    {
        final JComponent result = ComponentFactory3.addPanel( parentWrapper );

        stashTree = new ComboBoxField( "Working Tree", new StashLabelProvider( this ), result );
        stashTree.addItems( roots );
        if ( preselectedRoot != null ) {
            for ( Object okRoot1 : stashTree.getItems() ) {
                SubmoduleLocation okRoot = (SubmoduleLocation) okRoot1;
                // The loop has no break, so if several entries share the directory the last one
                // ends up selected.
                if ( okRoot.getDirectory().equals( preselectedRoot ) ) {
                    stashTree.setSelectedItem( okRoot );
                }
            }
        }

        GridBuilder builder = new GridBuilder( result );

        builder.addFixedColumn();
        builder.addDefaultColumnSpacing();
        builder.addStretchColumn();
        builder.addRow();

        builder.placeNode( stashTree, 0, 0 );

        return result;
    }


    public SubmoduleLocation getSelectedStash()
    {
        // Entries must be SubmoduleLocation objects, since both this cast and the loop above
        // depend on it.
        return ( SubmoduleLocation ) stashTree.getNonNullSelectedItem();
    }

}
