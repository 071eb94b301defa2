/*
 * A table column that shows a FileChange's target path with an icon for its modification, and
 * sorts rows by that path. Sorting compares paths ignoring case first and uses case only to break
 * ties. The descending flag is then applied through compareIntOrdered.
 */
package norterex;

import javax.swing.Icon;

final class NameColumn extends ObjectComparator {
  public NameColumn() {
    super("Name");
  }

  public int compareNames(FileChange o1, FileChange o2, boolean descending) {
    int diff = TextCompare.compareIgnoringCaseThenCase(this.nameOf(o1), this.nameOf(o2));
    return CompareUtils2.compareIntOrdered(diff, descending);
  }

  protected String textOf(FileChange object) {
    String name = this.nameOf(object);

    return name;
  }

  /**
   * A null or unlisted modification throws AssertionFailure from modificationIcon.
   */
  protected Icon iconFor(FileChange object) {
    Modification modification = object.getModification();
    StatusIcon provider = this.modificationIcon(modification);

    return provider.getIcon();
  }

  /**
   * Returns getPath of the target, the same text that FileNameRenderer uses for search.
   */
  private String nameOf(FileChange object) {
    FilePath target = object.getTarget();

    String path = target.getPath();

    return path;
  }

  /**
   * Seven modifications share five icons: COPIED uses the RENAMED icon and MODE_MODIFIED uses the
   * MODIFIED icon.
   */
  private StatusIcon modificationIcon(Modification modification) {
    if (modification == Modification.UNMODIFIED) {
      return StatusIcon.UNMODIFIED;
    } else if (modification == Modification.MODIFIED) {
      return StatusIcon.MODIFIED;
    } else if (modification == Modification.ADDED) {
      return StatusIcon.ADDED;
    } else if (modification == Modification.DELETED) {
      return StatusIcon.DELETED;
    } else if (modification == Modification.RENAMED) {
      return StatusIcon.RENAMED;
    } else if (modification == Modification.COPIED) {
      return StatusIcon.RENAMED;
    } else if (modification == Modification.MODE_MODIFIED) {
      return StatusIcon.MODIFIED;
    } else {
      throw new AssertionFailure(String.valueOf(modification));
    }
  }

  @Override
  protected Icon getValueIcon(Object object) {
    return this.iconFor((FileChange) object);
  }

  @Override
  protected String getValueText(Object object) {
    return this.textOf((FileChange) object);
  }

  @Override
  public int compare(Object o1, Object o2, boolean descending) {
    return this.compareNames((FileChange) o1, (FileChange) o2, descending);
  }
}
