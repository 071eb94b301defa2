package norterex;

/**
 * Picks a Swing chooser or the native dialog for every file selection, based on useJFileChooser().
 */
public final class FileChooserFactory
{
	/**
	 * Create a file resolver which brings up either the file chooser or the native file
	 * dialog.
	 *
	 * @param matcher patterns accepted by the file chooser, or {@code null} to accept all
	 * @param validator validator used for checking the selected file
	 * @param title title for the dialog, or {@code null} to use the default title
	 */

	public static FileResolver create( FileMatcher matcher, FileValidator validator, String title )
	{
		// This is read on each call, so a change to the setting applies to the next dialog.
		if ( useJFileChooser() )
		{
			FileResolver resolver = FileChooserResolver.create( title, matcher, validator );
			if ( resolver != null )
			{
				return resolver;
			}
		} else
		{
			FileDialogChooser chooser = new FileDialogChooser( title, validator, matcher );
			if ( chooser != null )
			{
				return chooser;
			}
		}
		throw new IllegalStateException( "@NotNull method must not return null" );
	}

	/**
	 * Create a file resolver which brings up either the file chooser, as a save dialog, or the
	 * native file dialog.
	 *
	 * @param matcher patterns accepted by the file chooser, or {@code null} to accept all
	 * @param validator validator used for checking the selected file
	 * @param resolver the path resolver passed to the native file dialog
	 * @param title title for the dialog, or {@code null} to use the default title
	 */

	public static FileResolver create( FileMatcher matcher, FileValidator validator,
	                                   PathResolver3 resolver, String title )
	{
		if ( useJFileChooser() )
		{
			// Passing a resolver puts the Swing chooser into save mode.
			FileResolver fileResolver = FileChooserResolver.create( title, matcher, validator, resolver );
			if ( fileResolver != null )
			{
				return fileResolver;
			}
		} else
		{
			// The native path hands the resolver to the picker, which uses it.
			FilteredFileDialogChooser chooser = new FilteredFileDialogChooser( title, validator, matcher, resolver );
			if ( chooser != null )
			{
				return chooser;
			}
		}
		throw new IllegalStateException( "@NotNull method must not return null" );
	}

	/**
	 * Check if the file chooser is to be used instead of the native file dialog, which can be
	 * controlled with the setting {@code useJFileChooser}.
	 *
	 * @return {@code true} if the file chooser is to be used
	 */

	public static boolean useJFileChooser()
	{
		// The setting defaults to true on Windows and false elsewhere.
		return Settings2.getBoolean( "useJFileChooser", Platform.isWindows() );
	}
}
