package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for the message of a new stash and whether to keep the index and to include untracked
 * files. The untracked choice starts from the remembered stash options.
 */
final class StashSaveDialog
    extends ActionDialog
{
    private final ApplyOptionsHolder stashSource;

    private TextFieldEditor messageField;
    private CheckBoxField keepIndexBox;
    private CheckBoxField addUntrackedBox;


    public StashSaveDialog( @NotNull ApplyOptionsHolder stashSource, @NotNull DialogOwner host )
    {
        super( StashStrings2.saveStashDescription(), "Enter a message to find the stash again later.", null, host );

        this.stashSource = stashSource;

        setTitle( StashStrings2.saveStashText() );
        getOkAction().setText( StashStrings2.saveButtonText() );
    }


    @Override
    @NotNull
    protected JComponent buildContent2( @NotNull Container parentWrapper )
    {
        final JComponent result = ComponentFactory3.addPanel( parentWrapper );

        messageField = new TextFieldEditor( "Message", result );
        keepIndexBox = new CheckBoxField( "Keep staged changes", result );
        addUntrackedBox = new CheckBoxField( "Include untracked files", result );
        addUntrackedBox.setSelected( stashSource.getApplyOptions().isAddUntrackedFiles() );

        GridBuilder builder = new GridBuilder( result );

        builder.addFixedColumn();
        builder.addDefaultColumnSpacing();
        builder.addStretchColumn();
        builder.addRow();
        builder.placeNode( messageField, 0, 0 );
        builder.addDefaultRowPadding();
        builder.addRow();
        builder.placeComponentSpanFlags( keepIndexBox.getFieldComponent(), 2, 0, 1, 3, true, true, true, false );
        builder.addRow();
        builder.placeComponentSpanFlags( addUntrackedBox.getFieldComponent(), 3, 0, 1, 3, true, true, true, false );

        return result;
    }


    /**
     * Also remembers the untracked choice for the next stash.
     */
    @Override
    protected void dismiss()
    {
        stashSource.getApplyOptions().setAddUntrackedFiles( addUntrackedBox.isSelected() );
        super.dismiss();
    }


    /**
     * The trimmed message; empty when none was entered, and git then writes its default one.
     */
    @NotNull
    public String getMessage()
    {
        final String text = messageField.getTextOrNull();
        return text != null ? text.trim() : "";
    }


    public boolean isKeepIndex()
    {
        return keepIndexBox.isSelected();
    }


    public boolean isAddUntracked()
    {
        return addUntrackedBox.isSelected();
    }

}
