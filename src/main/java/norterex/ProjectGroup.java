/*
 * A named folder in the project tree whose ordered child list holds entries, subgroups and
 * default-insertion nodes. The lookups findEntry, removeItem and findParentGroup recurse
 * depth-first through subgroups and also look inside default-insertion nodes. Iteration over all
 * items and the search for the first default insertion are done by tree visitors started from this
 * group. The name is saved and loaded as settings alongside the inherited child list, and a null
 * name marks the root.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProjectGroup extends ProjectNodeBase {

  public static ProjectGroup newGroup() {
    ProjectGroup $result = new ProjectGroup(null);
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  public static ProjectGroup newRootGroup() {
    ProjectGroup $result = new ProjectGroup(null);
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  /**
   * Unlike newGroup and newRootGroup, this factory rejects a null name with
   * IllegalArgumentException.
   */
  public static ProjectGroup ofName(String name) {
    if (name == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    ProjectGroup $result = new ProjectGroup(name);
    if ($result == null) throw new IllegalStateException("@NotNull method must not return null");
    return $result;
  }

  private String name;

  private ProjectGroup(String name) {
    this.name = name;
  }

  public ProjectGroup asGroup() {
    return this;
  }

  public ProjectEntry asEntry() {
    return null;
  }

  public ProjectDefaultInsertion asDefaultInsertion() {
    return null;
  }

  /**
   * The item is wrapped through ProjectEntry.ofItem and placed at index 0, so the newest entry
   * comes first; addChild, by contrast, appends at the end.
   */
  public void addEntry(TreeItem item) {
    if (item == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    ProjectEntry entry = ProjectEntry.ofItem(item);
    insertChild(entry, 0);
  }

  /** Appends the node after the existing children. */
  public void addChild(ProjectTreeNode node) {
    insertChild(node, getChildren().size());
  }

  /**
   * A null name renders as "<root>/"; otherwise the name gets a trailing slash, e.g. "web" gives
   * "web/".
   */
  public String toString() {
    return (name != null ? name + '/' : "<root>/");
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Each call returns a new iterable, and each of its iterators walks the tree anew, so nodes
   * added or removed between iterations are reflected.
   */
  public Iterable getAllNodes() {
    return new GroupIterable(this);
  }

  /**
   * Returns the first default insertion the visitor reaches below this group, or null when the
   * tree holds none.
   */
  public ProjectDefaultInsertion findDefaultInsertion() {
    Iterator it = new DefaultInsertionFinder(this, this);
    return (it.hasNext() ? (ProjectDefaultInsertion) it.next() : null);
  }

  /**
   * Removes each entry holding this exact item, compared by identity, at any depth, delegating to
   * default-insertion nodes; returns true if any removal happened anywhere.
   */
  public boolean removeItem(TreeItem item) {
    boolean result = false;
    // Iterates over a copy because removeChild changes the child list inside the loop; walking the
    // live read-only view while it changes would throw ConcurrentModificationException.
    Iterator it = new ArrayList(getChildren()).iterator();
    while (it.hasNext()) {
      ProjectTreeNode child = (ProjectTreeNode) it.next();

      ProjectEntry entry = child.asEntry();
      if (entry != null) {
        if (entry.getItem() == item) {
          removeChild(entry);
          result = true;
        }
        continue;
      }

      ProjectGroup group = child.asGroup();
      if (group != null) {
        // The or-assignment keeps the loop going after a hit, so matching entries in later
        // branches are removed too.
        result |= group.removeItem(item);
        continue;
      }

      ProjectDefaultInsertion insert = child.asDefaultInsertion();
      if (insert != null) {
        result |= insert.removeItem(item);
      }
    }

    return result;
  }

  /**
   * Depth-first search in child order for the first entry whose item is this exact object; a
   * subgroup is searched fully before its later siblings, and null is returned when nothing
   * matches.
   */
  public ProjectEntry findEntry(TreeItem item) {
    Iterator it = getChildren().iterator();
    while (it.hasNext()) {
      ProjectTreeNode child = (ProjectTreeNode) it.next();

      ProjectEntry result = null;

      ProjectEntry entry = child.asEntry();
      if (entry != null) {
        if (entry.getItem() == item) {
          result = entry;
        }
        if (result != null) {
          return result;
        }
        continue;
      }

      ProjectGroup group = child.asGroup();
      if (group != null) {
        result = group.findEntry(item);
        if (result != null) {
          return result;
        }
      }

      ProjectDefaultInsertion insert = child.asDefaultInsertion();
      if (insert != null) {
        result = insert.findEntry(item);
        if (result != null) {
          return result;
        }
      }
    }

    return null;
  }

  /**
   * Returns the node whose direct children contain node: this group, a nested group, or a
   * default-insertion node that is a direct child of some group; a default insertion is checked
   * only for its direct children. Returns null when none is found.
   */
  public ProjectNodeBase findParentGroup(ProjectTreeNode node) {
    List children = getChildren();
    // Direct children are checked before recursing, so a match here returns this group without
    // looking deeper; contains compares with equals.
    if (children.contains(node)) {
      return this;
    }

    Iterator it = children.iterator();
    while (it.hasNext()) {
      ProjectTreeNode child = (ProjectTreeNode) it.next();

      ProjectGroup group = child.asGroup();
      if (group != null) {
        ProjectNodeBase result = group.findParentGroup(node);
        if (result != null) {
          return result;
        }
        continue;
      }

      ProjectDefaultInsertion insert = child.asDefaultInsertion();
      if (insert != null) {
        List sort_children = insert.getChildren();
        if (sort_children.contains(node)) {
          return insert;
        }
      }
    }

    return null;
  }

  /**
   * The child list is written first by the base class under "nodes", then the name under "name";
   * readSettings reads back in the same order.
   */
  public void writeSettings(SettingsWriter out) throws PropertyException {
    if (out == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    super.writeSettings(out);
    out.writeString("name", name);
  }

  public void readSettings(SettingsReader in) throws PropertyException {
    if (in == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    super.readSettings(in);
    name = in.readString("name", name);
  }
}
