package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;

/**
 * The HEAD side of a file of a status scan.
 */
public interface TreeFile {

  FileMode getTreeFileMode();

  ObjectId getTreeId();
}
