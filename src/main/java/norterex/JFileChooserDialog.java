/*
 * Hosts a single-selection, files-only JFileChooser inside a BaseDialog, set up as an open or save
 * dialog. The constructor only stores its settings; buildContent creates and configures the
 * chooser, and callers read the selected file from the chooser field afterwards, as
 * FileChooserResolver does.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JFileChooser;

class JFileChooserDialog extends BaseDialog
{
	public JFileChooserDialog( String title, boolean save, File selected, FileMatcher matcher,
	                           DialogOwner dialogOwner )
	{
		super( dialogOwner );
		this.title = title;
		this.save = save;
		this.selected = selected;
		this.matcher = matcher;
	}

	@Override
	public void buildContent( Container panel )
	{
		if ( panel == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		chooser = new JFileChooser();
		chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
		chooser.setDialogType( save ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG );
		chooser.setMultiSelectionEnabled( false );
		if ( selected != null )
		{
			chooser.setSelectedFile( selected );
		}
		if ( matcher != null )
		{
			chooser.setFileFilter( new FileChooserFilter( this ) );
		}
		// Without an explicit title, the look and feel's default title for the chooser's dialog
		// type is used.
		setTitle( title != null ? title : chooser.getUI().getDialogTitle( chooser ) );
		chooser.addActionListener( new SelectionActionListener( this ) );
		ComponentFactory3.attachComponent( chooser, panel );
	}

	@Override
	protected void resetResult()
	{
		super.resetResult();
		// Refreshes the listed files whenever the result is reset; buildContent must have run
		// first, since chooser starts out null.
		chooser.rescanCurrentDirectory();
	}

	final FileMatcher matcher;
	private final String title;
	private final boolean save;
	private final File selected;
	JFileChooser chooser;
}
