/*
 * Finds directories renamed as a whole while a changed-entries walk runs over the old and new
 * tree. For each entry it counts the children of the parent. For children already known as
 * renamed, it also counts which source directory they came from. When a directory ends, a source
 * supplying at least 70% of its counted children marks the directory itself as renamed, in the
 * maps shared with CommitOperation.
 */
package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class RenameDetector2 implements EntryVisitor {
    /**
     * Per directory, the number of child entries seen during the walk.
     */
    private final Map names;
    /**
     * Per directory, a map from source parent directory to how many renamed children came from it.
     */
    private final Map childCounts;
    /**
     * Old-side object id for each path of interest.
     */
    private final Map values;
    final Set pathsOfInterest;
    final HashMap renamedFrom;
    final HashMap renamedValues;
    final CommitOperation operation;

    RenameDetector2(CommitOperation operation, Set pathsOfInterest, HashMap renamedFrom, HashMap renamedValues) {
        this.operation = operation;
        this.pathsOfInterest = pathsOfInterest;
        this.renamedFrom = renamedFrom;
        this.renamedValues = renamedValues;
        this.names = new HashMap();
        this.childCounts = new HashMap();
        this.values = new HashMap();
    }

    public void visitEntry(RepoEntry entry) {
        String path = entry.getPath();
        if (this.pathsOfInterest.contains(path)) {
            // Paths of interest are ancestors of rename sources, so they must exist on the old
            // side, input 0.
            Preconditions.checkState(!entry.getSide(0).isMissing());
            this.values.put(path, entry.getSide(0).getId());
        }

        String parent = PathUtils.getParent(path);
        // Top-level entries are not counted, so the root is never reported as renamed; renamed
        // children whose source sits at top level are skipped too.
        if (parent.length() != 0) {
            this.increment(parent, this.names);
            if (this.renamedFrom.containsKey(path)) {
                Map counts = (Map) this.childCounts.get(parent);
                if (counts == null) {
                    counts = new HashMap();
                    this.childCounts.put(parent, counts);
                }

                String toCount = (String) this.renamedFrom.get(path);
                String toCountParent = PathUtils.getParent(toCount);
                if (toCountParent.length() > 0) {
                    this.increment(toCountParent, (Map) counts);
                }

            }
        }
    }

    public void visitDirEnd(RepoEntry entry) {
        String path = entry.getPath();
        int totalChildren = this.operation.countOf(path, this.names);
        Map childCountMap = (Map) this.childCounts.get(path);
        if (childCountMap != null) {
            Iterator iterator = childCountMap.keySet().iterator();

            // the directory counts as moved once at least 70% of its children come from the same source directory
            String movedFrom;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                movedFrom = (String) iterator.next();
            } while ((double) this.operation.countOf(movedFrom, childCountMap) < 0.7D * (double) totalChildren);

            this.renamedFrom.put(path, movedFrom);
            // Stores the id recorded for this path, or null when it was not a path of interest.
            this.renamedValues.put(path, this.values.get(path));
        }
    }

    private void increment(String key, Map map) {
        int countValue = this.operation.countOf(key, map);
        ++countValue;
        map.put(key, countValue);
    }
}
