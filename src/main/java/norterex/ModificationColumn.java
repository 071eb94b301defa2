/*
 * A table column that shows a FileChange's modification as a word and sorts rows by a fixed rank
 * of that modification. The text and the rank each come from an explicit chain of comparisons. A
 * null or unlisted modification throws AssertionFailure in either chain, so every row must carry
 * one of the seven listed values.
 */
package norterex;

final class ModificationColumn extends NoIconComparator {
  public ModificationColumn() {
    super("Modification");
  }

  /**
   * Compares ranks, not enum order. ADDED against DELETED gives 3 against 6, a negative
   * difference, which compareIntOrdered then adjusts for the descending flag.
   */
  public int compareModifications(FileChange o1, FileChange o2, boolean descending) {
    int order1 = modificationSortOrder(o1.getModification());
    int order2 = modificationSortOrder(o2.getModification());
    int diff = CompareUtils2.compareInts(order1, order2);
    return CompareUtils2.compareIntOrdered(diff, descending);
  }

  protected String modificationText(FileChange object) {
    Modification modification = object.getModification();
    if (modification == Modification.UNMODIFIED) {
      return "Unmodified";
    } else if (modification == Modification.MODIFIED) {
      return "Modified";
    } else if (modification == Modification.ADDED) {
      return "Added";
    } else if (modification == Modification.DELETED) {
      return "Deleted";
    } else if (modification == Modification.RENAMED) {
      return "Renamed";
    } else if (modification == Modification.COPIED) {
      return "Copied";
    } else if (modification == Modification.MODE_MODIFIED) {
      return "Mode-modified";
    } else {
      throw new AssertionFailure(String.valueOf(modification));
    }
  }

  /**
   * The ranks are UNMODIFIED 0, MODE_MODIFIED 1, MODIFIED 2, ADDED 3, COPIED 4, RENAMED 5 and
   * DELETED 6. The label order in modificationText differs and has no effect on sorting.
   */
  private static int modificationSortOrder(Modification modification) {
    if (modification == Modification.UNMODIFIED) {
      return 0;
    } else if (modification == Modification.MODE_MODIFIED) {
      return 1;
    } else if (modification == Modification.MODIFIED) {
      return 2;
    } else if (modification == Modification.ADDED) {
      return 3;
    } else if (modification == Modification.COPIED) {
      return 4;
    } else if (modification == Modification.RENAMED) {
      return 5;
    } else if (modification == Modification.DELETED) {
      return 6;
    } else {
      throw new AssertionFailure(String.valueOf(modification));
    }
  }

  @Override
  protected String getValueText(Object object) {
    return this.modificationText((FileChange) object);
  }

  @Override
  public int compare(Object o1, Object o2, boolean descending) {
    return this.compareModifications((FileChange) o1, (FileChange) o2, descending);
  }
}
