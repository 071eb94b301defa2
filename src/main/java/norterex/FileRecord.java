package norterex;

import java.io.File;

/**
 * A file of a status scan, with what the index knows of it.
 */
public interface FileRecord {

  File getFile();

  FilePath getPath();

  long getLength();

  long getLastModified();

  int getStage();
}
