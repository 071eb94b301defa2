/*
 * Pairs a required commit id with the modification seen at that commit. The modification may be
 * null, and neither field changes after construction.
 */
package norterex;

final class FileChangeEntry {
  private final CommitId2 ref;
  private final Modification modification;

  public FileChangeEntry(CommitId2 ref, Modification modification) {
    if (ref == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.ref = ref;
      this.modification = modification;
    }
  }

  public CommitId2 getRef() {
    CommitId2 ref = this.ref;
    if (ref == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return ref;
    }
  }

  public Modification getModification() {
    return this.modification;
  }
}
