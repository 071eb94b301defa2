/*
 * Pairs a tree entry with a Subversion revision number to mark one side of a diff; toString prints
 * the entry path and revision separated by a space.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class PathRevision {
  @NotNull
  private final EntryContent tree;
  private final long revision;

  public PathRevision(@NotNull EntryContent tree, long revision) {
    this.tree = tree;
    this.revision = revision;
  }

  @NotNull
  public EntryContent getTree() {
    return this.tree;
  }

  public long getRevision() {
    return this.revision;
  }

  public String toString() {
    return this.tree.getPath() + " " + this.revision;
  }
}
