/*
 * Holds the watched ChangeSets, kept sorted by ChangeSetComparator, and maps a file to the sets
 * whose root matches it. getOrCreate and remove pair up per root through each set's reference
 * count. All methods synchronize on the list.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ChangeSetList implements Iterable {
    private static final Logger2 log = LoggerFactory.getLogger("sc.filewatcher.changeset");

    private final List changeSets;

    public ChangeSetList() {
        this.changeSets = new ArrayList();
    }

    public synchronized Iterator iterator() {
        return new SnapshotIterator(changeSets);
    }

    /**
     * With findMultiple false, returns only the first set whose root gives FilePath.EMPTY as the
     * relative path of file, meaning the set for exactly that root; with true, returns every set
     * whose root yields any non-null relative path. An empty result is logged with the known sets.
     */
    public synchronized List findChangeSets(File file, boolean findMultiple) {
        List result = new ArrayList();
        Iterator changeSetIterator = changeSets.iterator();

        while (changeSetIterator.hasNext()) {
            ChangeSet changeSet = (ChangeSet) changeSetIterator.next();
            File root = changeSet.getRootDirectory();
            FilePath relativeFile = PathUtil.getRelativePath(root, file);
            if (!findMultiple) {
                if (FilePath.EMPTY.equals(relativeFile)) {
                    result.add(changeSet);
                    return result;
                }
            } else if (relativeFile != null) {
                result.add(changeSet);
            }
        }

        if (result.isEmpty()) {
            log.error("No change set found for " + file.getAbsolutePath());
            log.error(" Known change sets: " + changeSets);
        }

        return result;
    }

    /**
     * Reuses the set for this exact root or creates one and re-sorts the list, then acquires it
     * once; registering a root twice gives a count of two.
     */
    public synchronized void getOrCreate(File file) {
        List changeSetList = this.findChangeSets(file, false);
        ChangeSet changeSet = changeSetList.size() > 0 ? (ChangeSet) changeSetList.get(0) : null;
        if (changeSet == null) {
            changeSet = new ChangeSet(file);
            changeSets.add(changeSet);
            Collections.sort(changeSets, new ChangeSetComparator(this));
        }

        changeSet.acquire();
    }

    public synchronized void remove(File file) {
        // Loops over a copy so sets can be removed from the list mid-loop; a root acquired twice
        // needs two removals before its set goes.
        Iterator changeSetIterator = (new ArrayList(changeSets)).iterator();

        while (changeSetIterator.hasNext()) {
            ChangeSet changeSet = (ChangeSet) changeSetIterator.next();
            File root = changeSet.getRootDirectory();
            if (root.equals(file)) {
                if (changeSet.release()) {
                    changeSets.remove(changeSet);
                }
            }
        }
    }

    public synchronized void cancel(File file, Set relativeFiles) {
        List changeSetList = this.findChangeSets(file, false);
        Iterator changeSetIterator = changeSetList.iterator();

        while (changeSetIterator.hasNext()) {
            ChangeSet changeSet = (ChangeSet) changeSetIterator.next();
            changeSet.cancelPaths(relativeFiles);
        }

    }
}
