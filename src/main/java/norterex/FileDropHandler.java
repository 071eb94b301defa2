package norterex;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Transfer handler supporting file drops.
 */

public class FileDropHandler
	implements DropTargetListener
{
	/**
	 * Create a transfer handler supporting file drops, and attach it to the
	 * given text field. Drop is expected to be a single file.
	 *
	 * @param component the text field to which the handler is attached
	 */

	public static void install( JTextField component )
	{
		// Files only. Dropped directories are filtered out.
		new FileDropHandler( component, true, false );
	}

	/**
	 * Create a transfer handler supporting file drops, and attach it the
	 * given text field. Drop is expected be a single directory.
	 *
	 * @param field the text field to which the handler is attached
	 */

	public static void installDirectoriesOnly( JTextField field )
	{
		// Directories only. Dropped regular files are filtered out.
		new FileDropHandler( field, false, true );
	}

	/**
	 * Constructor.
	 *
	 * @param component the component to install the handler on
	 * @param acceptFiles whether files are to be accepted
	 * @param acceptDirectories whether directories are to be accepted
	 */

	protected FileDropHandler( JTextComponent component, boolean acceptFiles, boolean acceptDirectories )
	{
		if ( component == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// At least one kind must be accepted, or every drop would end up empty.
		Assertions.check( acceptFiles || acceptDirectories );
		this.component = component;
		this.acceptFiles = acceptFiles;
		this.acceptDirectories = acceptDirectories;
		// Creating the DropTarget registers this handler on the component. No reference needs to
		// be kept.
		new DropTarget( component, this );
	}

	/**
	 * {@inheritdoc}
	 */

	public void dragEnter( DropTargetDragEvent event )
	{
		// While dragging, only the file-list flavor is checked. File count and file kinds are
		// checked at drop time.
		if ( !isFileDrop( event ) )
		{
			event.rejectDrag();
			return;
		}
	}

	/**
	 * {@inheritdoc}
	 */

	public void dragOver( DropTargetDragEvent event )
	{
	}

	/**
	 * {@inheritdoc}
	 */

	public void dragExit( DropTargetEvent event )
	{
	}

	/**
	 * {@inheritdoc}
	 */

	public void dropActionChanged( DropTargetDragEvent event )
	{
		if ( !isFileDrop( event ) )
		{
			event.rejectDrag();
			return;
		}
	}

	/**
	 * {@inheritdoc}
	 */

	public void drop( DropTargetDropEvent event )
	{
		if ( !isFileDrop( event ) )
		{
			event.rejectDrop();
			return;
		}
		// The drop is accepted before the files are read. An empty result is then reported as a
		// failed completion rather than a rejection.
		event.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );
		List list = extractFiles( event.getTransferable() );
		if ( list.isEmpty() )
		{
			event.dropComplete( false );
			return;
		}
		// The drop is completed before the callbacks run, so a slow or throwing onFileDropped does
		// not hold up the drag source.
		event.dropComplete( true );
		File file;
		// onFileDropped runs once for each accepted file, in list order. With the default count
		// rule that means at most once.
		for ( Iterator iterator = list.iterator(); iterator.hasNext(); onFileDropped(
			file ) )
		{
			file = (File)iterator.next();
		}

	}

	/**
	 * Callback executed when a file has been dropped.
	 *
	 * Usually this will need to be overridden.
	 *
	 * @param file the dropped file
	 */

	protected void onFileDropped( File file )
	{
		// The absolute path replaces the whole text.
		component.setText( file.getAbsolutePath() );
	}

	/**
	 * Checks if the given number of dropped files is acceptable. The default
	 * implementation accepts exactly one file.
	 *
	 * @param count the number of dropped files
	 * @return whether the drop is acceptable
	 */

	protected boolean acceptsFileCount( int count )
	{
		return count == 1;
	}

	private boolean isFileDrop( DropTargetDragEvent event )
	{
		return event.isDataFlavorSupported( DataFlavor.javaFileListFlavor );
	}

	private boolean isFileDrop( DropTargetDropEvent event )
	{
		return event.isDataFlavorSupported( DataFlavor.javaFileListFlavor );
	}

	private List extractFiles( Transferable transferable )
	{
		DataFlavor flavors[];
		try
		{
			DataFlavor flavor;
			for ( int index = 0, count = (flavors = transferable.
				getTransferDataFlavors()).length; index < count; ++index )
			{
				flavor = flavors[ index ];
				if ( flavor.equals( DataFlavor.javaFileListFlavor ) )
				{
					List list = (List)transferable.getTransferData( flavor );
					// The count is checked against the raw list before filtering. With the default
					// rule, two dropped files give an empty result even if only one would pass
					// accepts().
					if ( !acceptsFileCount( list.size() ) )
					{
						break;
					}
					List files = new ArrayList( list.size() );
					for ( Iterator iterator = list.iterator(); iterator.hasNext(); )
					{
						File file = (File)iterator.next();
						if ( !accepts( file ) )
						{
							// Entries of the wrong kind are skipped, not rejected. One file
							// dropped on a directories-only field gives an empty list.
							continue;
						}
						files.add( file );
					}

					return files;
				}
			}

		} catch ( UnsupportedFlavorException exception )
		{
			// Read errors end in an empty list, which drop() reports as a failed drop.
			Assertions.check( exception );
		} catch ( IOException exception )
		{
			Assertions.check( exception );
		}
		return Collections.emptyList();
	}

	private boolean accepts( File file )
	{
		if ( file.isDirectory() )
		{
			return acceptDirectories;
		}
		if ( file.isFile() )
		{
			return acceptFiles;
		}
		// A path that is neither a directory nor a regular file, such as one that does not exist,
		// is never accepted.
		return false;
	}

	private final JTextComponent component;
	private final boolean acceptFiles;
	private final boolean acceptDirectories;
}
