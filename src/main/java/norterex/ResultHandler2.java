/*
 * Adapter handed to a CommandRunner that records each reported change as a PendingItem, keyed by
 * the entry's root, in the Results owned by OperationRunner2.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ResultHandler2 implements ResultHandler {

  final Results results;

  final OperationRunner2 parent;

  ResultHandler2(OperationRunner2 parent,
                 Results results) {
    this.parent = parent;
    this.results = results;
  }

  public void handle(@NotNull RepoEntry2 entry,
                       @NotNull ChangeType change,
                       boolean ok) {
    this.results.put(entry.getRoot(), new PendingItem(entry.getPath(), change, ok));
  }

}
