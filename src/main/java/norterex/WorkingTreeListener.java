package norterex;

import java.io.File;

/**
 * Told when a file of a watched working tree changed.
 */
public interface WorkingTreeListener {

	/** The file, an absolute path below a watched root, changed on disk. */
	void onWorkingTreeChanged(File file);
}
