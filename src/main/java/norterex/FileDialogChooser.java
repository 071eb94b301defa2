/*
 * Resolves a file through FilePickerPanel.chooseFile, passing the stored title, validator and
 * matcher with the initial file and dialog owner.
 */
package norterex;

import java.io.File;

final class FileDialogChooser
	implements FileResolver
{
	FileDialogChooser( String title, FileValidator validator, FileMatcher matcher )
	{
		this.title = title;
		this.validator = validator;
		this.matcher = matcher;
	}

	public File resolve( DialogOwner parent, File initial )
	{
		// A null owner is refused before any dialog appears.
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		} else
		{
			return FilePickerPanel.chooseFile( initial, title, validator, matcher, parent );
		}
	}

	final String title;
	final FileValidator validator;
	final FileMatcher matcher;
}
