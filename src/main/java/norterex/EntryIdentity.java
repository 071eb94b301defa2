/*
 * Exposes an entry's Git file mode and object ID together.
 */
package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;

public interface EntryIdentity
{
	FileMode getFileMode();

	ObjectId getObjectId();
}
