package norterex;

import java.util.Set;

/**
 * The entries a recursive SVN operation visits under each directory, with their properties.
 * open is called before the walk and close after it.
 */
abstract class RecursiveEntries {
	public abstract SvnPropertyRegistry getStatus(EntryContent dir, long revision);

	/**
	 * The paths of the entries to visit under dir at revision.
	 */
	public abstract Set getChildren(EntryContent dir, long revision);

	public abstract void open();

	public abstract void close();
}
