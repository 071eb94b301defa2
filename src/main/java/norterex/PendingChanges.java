/*
 * Groups PathKind changes under the path they are filed under, one ChangeSet2 per path. Callers
 * add changes through addChange or addChanges, choose a path with firstPath, and read or drain
 * that path's changes with takeChanges.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PendingChanges {

    private final Map<FilePath, ChangeSet2> changesByPath;

    public PendingChanges() {
        this.changesByPath = new HashMap<FilePath, ChangeSet2>();
    }

    @Override
    public String toString() {
        return this.changesByPath.toString();
    }

    /**
     * Copies and sorts the keys on every call, returning the first under
     * CollectionUtils.PATH_ORDER; null when nothing is pending.
     */
    public FilePath firstPath() {
        List<FilePath> pathList = new ArrayList<FilePath>(this.changesByPath.keySet());
        if (pathList.isEmpty())
            return null;
        Collections.sort(pathList, CollectionUtils.PATH_ORDER);
        return (FilePath)pathList.get(0);
    }

    /**
     * An unknown path gives an empty list; with remove set, the whole set for the path is dropped
     * after its kinds are read.
     */
    public List<PathKind> takeChanges(FilePath path, boolean remove) {
        ChangeSet2 changeSet = this.changesByPath.get(path);
        if (changeSet == null)
            return Collections.emptyList();
        List<PathKind> pathKindList = changeSet.getKinds();
        if (remove)
            this.changesByPath.remove(path);
        return pathKindList;
    }

    public void addChange(FilePath path, PathKind kind) {
        // Each change's own path must lie within the path it is filed under.
        Assertions.assertTrue(path.contains(kind.getPath()));
        ChangeSet2 changeSet = this.changesByPath.get(path);
        // The set for a path is created on its first change.
        if (changeSet == null)
            this.changesByPath.put(path, changeSet = new ChangeSet2());
        changeSet.add(kind);
    }

    public void addChanges(FilePath path, Collection<PathKind> kinds) {
        Iterator<PathKind> it = kinds.iterator();
        while(it.hasNext()) {
            addChange(path, it.next());
        }
    }
}
