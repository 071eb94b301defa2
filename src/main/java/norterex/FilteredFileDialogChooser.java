/*
 * Resolves a file through the FilePickerPanel.chooseFile variant that also takes a path resolver;
 * FileChooserFactory uses it in place of the save-mode chooser when useJFileChooser is off.
 */
package norterex;

import java.io.File;

final class FilteredFileDialogChooser
	implements FileResolver
{
	FilteredFileDialogChooser( String title, FileValidator validator, FileMatcher matcher, PathResolver3 resolver )
	{
		this.title = title;
		this.validator = validator;
		this.matcher = matcher;
		this.resolver = resolver;
	}

	public File resolve( DialogOwner parent, File initial )
	{
		// A null owner is refused before any dialog appears.
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		} else
		{
			return FilePickerPanel.chooseFile( initial, title, validator, matcher, resolver, parent );
		}
	}

	final String title;
	final FileValidator validator;
	final FileMatcher matcher;
	final PathResolver3 resolver;
}
