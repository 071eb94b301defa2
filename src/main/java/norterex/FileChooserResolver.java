/*
 * Resolves a file by showing a JFileChooserDialog and, once the user confirms, checking the
 * selection with an optional validator. The factory without an expander opens the chooser for
 * loading; the one taking an expander opens it for saving.
 */
package norterex;

import java.io.File;

final class FileChooserResolver
	implements FileResolver
{

	public static FileResolver create( String title, FileMatcher matcher, FileValidator validator )
	{
		return new FileChooserResolver( matcher, validator, null, false, title );
	}

	public static FileResolver create( String title, FileMatcher matcher, FileValidator validator, PathResolver3 expander )
	{
		return new FileChooserResolver( matcher, validator, expander, true, title );
	}

	private FileChooserResolver( FileMatcher matcher, FileValidator fileValidator, PathResolver3 expander, boolean save, String title )
	{
		this.matcher = matcher;
		this.validator = fileValidator;
		this.save = save;
		this.title = title;
	}

	public File resolve( DialogOwner parent, File selected )
	{
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		JFileChooserDialog chooser = new JFileChooserDialog( title, save, selected, matcher, parent );
		// A cancelled dialog yields null.
		if ( !chooser.isConfirmed() )
		{
			return null;
		} else
		{
			// A file that the validator refuses is not returned.
			File file = chooser.chooser.getSelectedFile();
			// With no validator, any confirmed selection is returned unchanged.
			return validator == null || validator.isValid( file, parent ) ? file : null;
		}
	}

	private final FileMatcher matcher;
	private final FileValidator validator;
	private final boolean save;
	private final String title;
}
