package norterex;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the message of the commit and whether to amend the head commit. Checking amend while
 * the message is empty fills in the message of the head commit.
 */
final class CommitDialog
    extends ActionDialog
{
    private final String message;
    @Nullable
    private final String headMessage;

    private TextAreaEditor messageField;
    private CheckBoxField amendBox;


    public CommitDialog( @Nullable String message, @Nullable String headMessage, @NotNull DialogOwner host )
    {
        super( CommitStrings.getShortLabel(), CommitStrings.getDescription(), host );

        this.message = message;
        this.headMessage = headMessage;

        setTitle( CommitStrings.getShortLabel() );
        getOkAction().setText( CommitStrings.getShortLabel() );
    }


    @Override
    @NotNull
    protected JComponent buildContent2( @NotNull Container parentWrapper )
    {
        final JComponent result = ComponentFactory3.addPanel( parentWrapper );

        messageField = new TextAreaEditor( "Message", result );
        messageField.updateBorder();
        DialogLayout.setPreferredSize( messageField.getFieldComponent(), new Dimension( 400, 120 ) );
        messageField.setText( message != null ? message : "" );
        amendBox = new CheckBoxField( "Amend last commit", result );
        // Without a head commit there is nothing to amend.
        amendBox.setEnabled2( headMessage != null );
        amendBox.addListener( new FieldListener()
        {
            @Override
            public void fieldChanged( FormField field )
            {
                if ( amendBox.isSelected() && getMessage().length() == 0 && headMessage != null ) {
                    messageField.setText( headMessage );
                }
            }
        } );

        GridBuilder builder = new GridBuilder( result );

        builder.addFixedColumn();
        builder.addDefaultColumnSpacing();
        builder.addStretchColumn();
        builder.addStretchRowAt( 100 );
        builder.addDefaultRowPadding();
        builder.addRow();
        builder.placeNode( messageField, 0, 0 );
        builder.placeComponentSpanFlags( amendBox.getFieldComponent(), 2, 2, 1, 1, true, true, true, false );

        return result;
    }


    /**
     * An empty message refuses OK with a warning and keeps the dialog open.
     */
    @Override
    protected void dismiss()
    {
        if ( getMessage().length() == 0 ) {
            DialogFacade.showWarning( CommitStrings.getShortLabel(), "Enter a commit message first.", null, false, getOwner() );
            return;
        }
        super.dismiss();
    }


    /**
     * The trimmed message; empty when none was entered.
     */
    @NotNull
    public String getMessage()
    {
        final String text = messageField.getTextOrNull();
        return text != null ? text.trim() : "";
    }


    public boolean isAmend()
    {
        return amendBox.isSelected();
    }

}
