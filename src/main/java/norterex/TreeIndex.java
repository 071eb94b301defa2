/*
 * Flattens the group hierarchy of a project tree into a depth-first list of group and
 * default-insertion nodes, mapping each to a display name indented four spaces per level.
 * Construction requires exactly one default-insertion node reachable through groups: a second one
 * fails the check in flatten, and none fails the final notNull check.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TreeIndex {

  private final List nodes = new ArrayList();
  private final Map indents = new HashMap();
  private ProjectDefaultInsertion sortedGroup;

  public TreeIndex(ProjectTreeSource source) {
    // The root is named "<root>" at depth 0; e.g. a group "lib" directly under it is stored as "
    // lib".
    flatten(source.getRoot(), "<root>", 0);
    Assertions.notNull(sortedGroup);
  }

  /**
   * Membership uses the indent map, which holds the same nodes as the list.
   */
  public boolean contains(ProjectNodeBase node) {
    return indents.containsKey(node);
  }

  private void flatten(ProjectGroup group, String name, int depth) {
    addIndexed(group, name, depth);

    Iterator it = group.getChildren().iterator();
    while (it.hasNext()) {
      ProjectTreeNode child = (ProjectTreeNode) it.next();

      ProjectDefaultInsertion sorted = child.asDefaultInsertion();
      if (sorted != null) {
        Assertions.check(sortedGroup == null);
        sortedGroup = sorted;

        // The default insertion is indexed one level below its parent, but its own children are
        // not visited.
        addIndexed(sorted, "<sorted group>", depth + 1);
        continue;
      }

      ProjectGroup subgroup = child.asGroup();
      // Entries are not indexed; only subgroups recurse.
      if (subgroup == null) continue;
      flatten(subgroup, subgroup.getName(), depth + 1);
    }
  }

  private void addIndexed(ProjectNodeBase group, String name, int depth) {
    nodes.add(group);

    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < depth; i++) {
      buffer.append("    ");
    }
    buffer.append(name);
    indents.put(group, buffer.toString());
  }

}
