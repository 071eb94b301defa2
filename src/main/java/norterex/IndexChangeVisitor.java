/*
 * Merge rule used while IndexChanges scans a working tree. For each change it compares the tree's
 * record with the Git status map and adds paths whose state differs, and their parent directories,
 * to the shared changed set. It removes every status it consults from the map, so the caller can
 * treat whatever remains as paths the scan never visited.
 */
package norterex;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class IndexChangeVisitor implements MergeRule {

  final FilePath path; 
  final Map statusMap; 
  final Set changed;

  IndexChangeVisitor(FilePath path, Map statusMap, Set changed) {
    this.path = path;
    this.statusMap = statusMap;
    this.changed = changed;
  }

  /**
   * For a relevant change kind below the root (rel non-empty), only that path is judged and false
   * is returned; otherwise each incoming change is checked and true is returned. requireNonNull
   * means every change must lie under path.
   */
  public boolean canMerge(Change symbolicKey, List incomingChanges, List stompedChanges, Change changedKey) {
    FilePath file = symbolicKey.getPath();
    FilePath rel = Assertions.requireNonNull(file.relativeTo(path));

    if (ChangeKind3.isRelevant(symbolicKey.getChangeKind()) && !rel.isEmpty()) {
      StatusResult clEntry2 = (StatusResult) statusMap.remove(symbolicKey.getEntry(true).getKey());

      if (IndexChanges.isChangeRelevant(symbolicKey, clEntry2)) {
        changed.add(file);
        changed.add(file.parent());
      }
      return false;
    }

    // A record with no status entry marks its parent changed unless its type is MISSING or null; a
    // record with a status marks its parent changed only when the two status entries differ.
    for (Iterator it1 = incomingChanges.iterator(); it1.hasNext();) {
      ChangeEntry2 rec = (ChangeEntry2) it1.next();
      FilePath recPath = rec.getPath();
      StatusResult clEntry2 = (StatusResult) statusMap.remove(rec.getEntry(false).getKey());

      if (clEntry2 == null) {
        ChangeType3 type = rec.getType();
        if (type != ChangeType3.MISSING && type != null) {
          changed.add(recPath.parent());
        }
        continue;
      }

      StatusEntry cuEntry1 = clEntry2.getEntry();

      if (!StatusEntry.sameAs(rec.getStatusEntry(), cuEntry1)) {
        changed.add(recPath.parent());
      }
    }
    return true;
  }

  @Override
  public boolean canMerge(ChangeRemovedEvent mi, List list, List list1, ChangeRemovedEvent mi1) {
    // Casts both events to Change, so each must also be a Change.
    return canMerge((Change) mi, list, list1, (Change) mi1);
  }

}
