/*
 * Declares a factory that gives a ScanFilter and builds a ChangeRemovedEvent from a file, paths
 * and scan states.
 */
package norterex;

import java.io.File;

public interface ItemFactory {
    ScanFilter getRegistry();
    ChangeRemovedEvent createItem(File file, FilePath filePath, FilePath path, ScanState scanState, ScanState part, FileTaskBase fileTaskBase, ChangeRemovedEvent removedEvent);
}
