/*
 * Static helpers that log or show errors from file handling and Git operations. Unreadable files
 * are renamed aside and recorded in the caller's set, and missing files are only logged. I/O and
 * Git errors end in a warning dialog through DialogFacade.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GitErrorReporter
{
	public static void reportFileError( @NotNull Exception e, @NotNull File file, @NotNull Logger2 logger, @NotNull Set corruptedFiles )
	{
		quarantineFile( e, file, logger );
		corruptedFiles.add( file );
	}

	public static void reportMissingFile( FileNotFoundException e, File file, Logger2 logger )
	{
		logger.info( "File '" + file + "' not found. It will be created automatically. Details: " + e.getMessage() );
	}

	public static void reportIoError( IOException e, DialogOwner dialogOwner, Logger2 logger )
	{
		showIoError( e, dialogOwner, logger, "Processing Command" );
	}

	public static void reportGitError( DetailedException e, boolean warning, DialogOwner dialogOwner )
	{
		showGitError( "Git operation failed", e, warning, dialogOwner );
	}

	public static void showGitError( String title, DetailedException e, boolean warning, DialogOwner dialogOwner )
	{
		String message = Settings2.normalize( e.getMessage() );
		// Caps the shown message at 1024 characters: a 1500-character message keeps its first 1021
		// characters and gains "...".
		if ( message.length() > 1024 )
			message = message.substring( 0, 1021 ) + "...";

		// Without detail, a fixed lead line is shown and the exception's message becomes the
		// detail text.
		if ( e.getDetail() != null )
			DialogFacade.showWarning( title, message, e.getDetail(), warning, dialogOwner );
		else
			DialogFacade.showWarning( title, "Executing Git operation has failed:", e.getMessage(), warning, dialogOwner );
	}

	private static void showIoError( IOException e, DialogOwner dialogOwner, Logger2 logger, String title )
	{
		logger.error( e.getMessage(), e );
		final String message = "An I/O-error occurred.\n\nDetails:\n" + e.getMessage();
		DialogFacade.showWarning( title, message, null, false, dialogOwner );
	}

	private static void quarantineFile( @NotNull Exception e, @NotNull File file, @NotNull Logger2 logger )
	{
		final String path = file.getAbsolutePath();

		File nuked = new File( path );
		// Moves the file to the same path with .corrupt appended, before the error is logged.
		nuked.renameTo( new File( path + ".corrupt" ) );

		logger.error( "Error reading file " + path, e );
	}
}
