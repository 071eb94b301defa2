package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Common base for tree nodes that own an ordered child list. It hands out a live read-only view of
 * the children, guards inserts against duplicates and removals against absent nodes, and saves and
 * loads the list under the "nodes" key.
 */
public abstract class ProjectNodeBase implements ProjectTreeNode {

  /**
   * Changed only through insertChild, removeChild and readSettings; getChildren exposes a live
   * read-only view, so callers must not change the list while iterating that view.
   */
  private final List children = new ArrayList();

  protected ProjectNodeBase() {
  }

  public abstract void addEntry(TreeItem item);

  public final List<ProjectTreeNode> getChildren() {
    List<ProjectTreeNode> $result = Collections.unmodifiableList(children);
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  /**
   * index must lie between 0 and the current size, as List.add requires; 0 prepends and size()
   * appends. Inserting a node already present fails the assertion check.
   */
  public final void insertChild(ProjectTreeNode node, int index) {
    if (node == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Assertions.check(!children.contains(node));
    children.add(index, node);
  }

  /**
   * Removes the first element equal to node; the assertion requires the node to be present
   * beforehand.
   */
  public final void removeChild(ProjectTreeNode node) {
    if (node == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Assertions.check(children.contains(node));
    children.remove(node);
  }

  public void writeSettings(SettingsWriter out) throws PropertyException {
    if (out == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    out.writeList("nodes", children);
  }

  public void readSettings(SettingsReader in) throws PropertyException {
    if (in == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    in.readList("nodes", children);
  }
}
