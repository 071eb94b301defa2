/*
 * Computes which paths under one Git root have index or status changes. compute reads the
 * repository's status map, lets IndexChangeVisitor consume matching entries while scanning the
 * folder, then adds any leftover statuses itself. The result is held as a set and exposed
 * read-only.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IndexChanges {

  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.refresh.index-change");

  @NotNull public static IndexChanges compute(Folder source, FilePath root, RepositoryOpener opener) throws DetailedException {
    CommandParams params = opener.open(new Directory(source.getDirectory(root)));
    Map statuses;
    // The command parameters are released even when reading the status fails.
    try {
      statuses = RepositoryStatus.create(params.getStatusSource(), BooleanCondition.NEVER).getStatusMap();
    } finally {params.release();}

    Set changes = new HashSet();

    // The visitor removes the statuses it handles, so the loop below sees only the rest.
    source.scanMerge(root, new IndexChangeVisitor(root, statuses, changes));

    // Statuses not consumed by the visitor: the path itself if it exists, else its directory
    for (Iterator it = statuses.keySet().iterator(); it.hasNext();) {
      FilePath absolutePath = (FilePath) it.next();
      // Example: a leftover status for sub/a.txt that exists adds that path under root; if it no
      // longer exists, its directory sub is added instead.
      if (((StatusResult) statuses.get(absolutePath)).exists()) {
        changes.add(FilePath.resolve(root, absolutePath));
      } else {
        changes.add(FilePath.resolve(root, absolutePath.toDirectory()));
      }
    }

    if (LOG.isDebugEnabled()) LOG.debug("Changes for " + source.getRootFile() + " at " + root + ": " + changes);

    IndexChanges x = new IndexChanges(changes);

    return x;
  }

  private final Set changes;

  private IndexChanges(Set changes) {
    this.changes = changes;
  }

  public Set getChanges() {
    // Read-only view over the stored set; the set is not copied.
    return Collections.unmodifiableSet(changes);
  }

  /**
   * A change without a status counts only when its index entry has no conflict; a status for a
   * path that no longer exists always counts; otherwise the only case ignored is a DELETED or
   * RENAMED change whose status type is unchanged.
   */
  static boolean isChangeRelevant(@NotNull Change change, @Nullable StatusResult clEntry2) {
    ChangeKind3 kind = change.getChangeKind();

    if (clEntry2 == null) {
      return change.getIndexEntry().getConflict() == null;
    }
    if (!clEntry2.exists()) return true;
    return kind != ChangeKind3.DELETED && kind != ChangeKind3.RENAMED || clEntry2.getEntry().getType() != ChangeType3.unchanged;
  }

}
