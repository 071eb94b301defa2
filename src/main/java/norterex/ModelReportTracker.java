/*
 * Passes TreeStore calls through to ModelPartManager and gathers the paths of nodes put and
 * removed into two sets, exposed only as read-only views. getNode remembers the item it last
 * returned. putNode uses that to skip re-reporting a directory handed back as the same object,
 * since it came from the model already.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ModelReportTracker implements TreeStore {

    private final ModelPartManager parts;
    private final Set<FilePath> addedParts;
    private final Set<FilePath> removedParts;
    private ChangeRemovedEvent lastFound, lastReported;

    public ModelReportTracker(ModelPartManager parts) {
        if(parts == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.addedParts = new HashSet<FilePath>();
            this.removedParts = new HashSet<FilePath>();
            this.parts = parts;
            return;
        }
    }

    public ChangeRemovedEvent getNode(FilePath path, boolean allowNull) {
        return lastFound = parts.getItem(path, allowNull);
    }

    public void removeNode(ChangeRemovedEvent node) {
        if(node != lastReported)
            parts.reportFile(node);
        recordPart(node.getPath(), false);
    }

    public void putNode(ChangeRemovedEvent node, boolean isRoot, ScanState part) {
        // Identity check: a node just fetched through getNode is already in the model, so only
        // other objects are reported.
        if(node != lastFound)
            parts.reportDirectory(node, isRoot, part);
        recordPart(node.getPath(), true);
    }

    public ScanState getState(FilePath path) {
        return parts.getPart(path);
    }

    public Set<FilePath> getAddedParts() {
        return Collections.unmodifiableSet(addedParts);
    }

    public Set<FilePath> getRemovedParts() {
        return Collections.unmodifiableSet(removedParts);
    }

    /**
     * Sets drop duplicates, so a path put twice is recorded once, and the same path can appear in
     * both sets.
     */
    private void recordPart(FilePath path, boolean added) {
        Set<FilePath> set = added? addedParts : removedParts;
        set.add(path);
    }
}
