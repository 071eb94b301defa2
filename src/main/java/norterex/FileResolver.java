package norterex;

import java.io.File;

/**
 * Implementations here return null when the user cancels.
 */
public interface FileResolver
{
	/**
	 * Bring up a file selection dialog, if possible.
	 *
	 * @param parent the owner of the dialog
	 * @param initial the initial file to start the chooser with, or {@code null}
	 * @return the chosen file, or {@code null} if the file chooser was cancelled
	 */

	public abstract File resolve( DialogOwner parent, File initial );
}
