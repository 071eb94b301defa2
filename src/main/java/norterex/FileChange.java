/*
 * Collects what is known about one changed file or submodule: its target path, kind and
 * modification. It also holds optional start and end commit ids, optional rename details and a
 * list of per-commit entries. The constructor rejects null arguments and asserts that kind is file
 * or submodule. Every other field starts null and is filled in later through setters.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class FileChange {
  /**
   * Grows only through addEntry. getEntries wraps it in an unmodifiable view, so callers see later
   * additions but cannot change the list.
   */
  private final List<FileChangeEntry> entries;
  private final FilePath target;
  private final EntryType kind;
  private CommitId2 startRef;
  private Modification modification;
  private TransferSpec renameInfo;
  private CommitId2 endRef;

  public FileChange(FilePath target, EntryType kind) {
    if (target == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (kind == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.entries = new ArrayList();
      // This check comes after the null guards, so a null kind fails with IllegalArgumentException
      // rather than this assertion.
      Assertions.check(kind == EntryType.file || kind == EntryType.submodule);
      this.kind = kind;
      this.target = target;
    }
  }

  public FilePath getTarget() {
    FilePath target = this.target;
    if (target == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return target;
    }
  }

  public EntryType getKind() {
    EntryType kind = this.kind;
    if (kind == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return kind;
    }
  }

  public Modification getModification() {
    return this.modification;
  }

  public void setModification(Modification modification) {
    this.modification = modification;
  }

  /**
   * Returns a live read-only view, not a snapshot.
   */
  public List getEntries() {
    return Collections.unmodifiableList(this.entries);
  }

  public CommitId2 getEndRef() {
    return this.endRef;
  }

  /**
   * Unlike setStartRef, this setter rejects null through Assertions.notNull.
   */
  public void setEndRef(CommitId2 endRef) {
    this.endRef = (CommitId2) Assertions.notNull(endRef);
  }

  public CommitId2 getStartRef() {
    return this.startRef;
  }

  public void setStartRef(CommitId2 startRef) {
    this.startRef = startRef;
  }

  public TransferSpec getRenameInfo() {
    return this.renameInfo;
  }

  public void setRenameInfo(TransferSpec renameInfo) {
    this.renameInfo = renameInfo;
  }

  /**
   * When rename info is present, its ref path is returned instead of target. Example: a change
   * built for path a with rename info pointing at b reports b here, while getTarget still returns
   * a.
   */
  public FilePath getEffectiveTarget() {
    FilePath result = this.renameInfo != null ? this.renameInfo.getRef() : this.target;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return result;
    }
  }

  public void addEntry(FileChangeEntry entry) {
    this.entries.add(entry);
  }
}
