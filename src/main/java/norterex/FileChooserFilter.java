/*
 * Filters chooser entries with the dialog's matcher but keeps every directory so navigation still
 * works; the matcher's display name labels the filter.
 */
package norterex;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class FileChooserFilter extends FileFilter
{
	FileChooserFilter( JFileChooserDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public boolean accept( File file )
	{
		return file.isDirectory() || dialog.matcher.accepts( file );
	}

	@Override
	public String getDescription()
	{
		return dialog.matcher.getDisplayName();
	}

	final JFileChooserDialog dialog;
}
