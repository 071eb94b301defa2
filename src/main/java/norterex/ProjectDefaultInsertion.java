package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The sorted project area: new projects are inserted here, and its entries stay sorted by name.
 */
public final class ProjectDefaultInsertion extends ProjectNodeBase {

  public static ProjectDefaultInsertion newInstance() {
    return new ProjectDefaultInsertion();
  }

  private ProjectDefaultInsertion() {
  }

  public ProjectGroup asGroup() {
    return null;
  }

  public ProjectEntry asEntry() {
    return null;
  }

  public ProjectDefaultInsertion asDefaultInsertion() {
    return this;
  }

  public void addEntry(TreeItem item) {
    if (item == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    insert(ProjectEntry.ofItem(item), 0);
  }

  /** Inserts the entry at its place in the name order. */
  public void add(ProjectEntry entry) {
    insert(entry, 0);
  }

  /**
   * Inserts the entry at its place in the name order; index is where the caller dropped it and
   * only decides among entries of the same name.
   */
  public void insert(ProjectEntry entry, int index) {
    if (entry == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    List children = getChildren();
    int position = 0;
    while (position < children.size() && compare((ProjectTreeNode) children.get(position), entry) < 0) {
      position++;
    }
    while (position < children.size() && position < index && compare((ProjectTreeNode) children.get(position), entry) == 0) {
      position++;
    }
    insertChild(entry, position);
  }

  /** The children, all entries. */
  public List<ProjectTreeNode> getItems() {
    return new ArrayList<ProjectTreeNode>(getChildren());
  }

  public List<ProjectEntry> getEntries() {
    List<ProjectEntry> entries = new ArrayList<ProjectEntry>();
    for (Iterator it = getChildren().iterator(); it.hasNext();) {
      ProjectEntry entry = ((ProjectTreeNode) it.next()).asEntry();
      if (entry != null) entries.add(entry);
    }
    return entries;
  }

  /** Removes every entry holding this exact item. */
  public boolean removeItem(TreeItem item) {
    boolean result = false;
    for (ProjectEntry entry : getEntries()) {
      if (entry.getItem() == item) {
        removeChild(entry);
        result = true;
      }
    }
    return result;
  }

  public ProjectEntry findEntry(TreeItem item) {
    for (ProjectEntry entry : getEntries()) {
      if (entry.getItem() == item) return entry;
    }
    return null;
  }

  private static int compare(ProjectTreeNode node, ProjectEntry entry) {
    ProjectEntry other = node.asEntry();
    String a = other != null ? other.getName() : null;
    String b = entry.getName();
    if (a == null) return b == null ? 0 : -1;
    if (b == null) return 1;
    return a.compareToIgnoreCase(b);
  }

  public String toString() {
    return "<default insertion>";
  }
}
