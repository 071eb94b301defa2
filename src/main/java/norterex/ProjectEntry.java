package norterex;

/**
 * Leaf of the project tree: holds one project item.
 */
public final class ProjectEntry implements ProjectTreeNode {

  /**
   * An entry without item, as the settings reader creates it before reading the item.
   */
  public static ProjectEntry newEntry() {
    return new ProjectEntry(null);
  }

  public static ProjectEntry ofItem(TreeItem item) {
    if (item == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    return new ProjectEntry(item);
  }

  private TreeItem item;

  private ProjectEntry(TreeItem item) {
    this.item = item;
  }

  public TreeItem getItem() {
    return item;
  }

  /** The item's name; null without item. */
  public String getName() {
    return item != null ? item.getName2() : null;
  }

  public ProjectGroup asGroup() {
    return null;
  }

  public ProjectEntry asEntry() {
    return this;
  }

  public ProjectDefaultInsertion asDefaultInsertion() {
    return null;
  }

  public void writeSettings(SettingsWriter out) throws PropertyException {
    if (out == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    out.writeObject("item", item);
  }

  public void readSettings(SettingsReader in) throws PropertyException {
    if (in == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    item = (TreeItem) in.readObject("item", item);
  }

  public String toString() {
    return String.valueOf(getName());
  }
}
