package norterex;

import java.io.File;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * A file of the changes model built from its index status, its working tree details and the
 * state (repository part) it lies in. The other members are derived from these.
 */
public abstract class ChangeEntryBase implements ChangeEntry2
{
  /** Null for a file neither HEAD nor the index holds. */
  @Nullable
  public abstract StatusEntry getStatus();

  @Nullable
  public abstract WorkingTreeDetails getDetails();

  /** The path relative to the repository root. */
  public abstract FilePath getRelativePath();

  @Nullable
  public abstract ScanState getState();

  public abstract long getTimestamp();

  public abstract long getLength();


  /** Same path, same index status and same working tree state. */
  public static boolean same(ChangeEntryBase entry1, ChangeEntryBase entry2)
  {
    if (entry1 == entry2) return true;
    if (entry1 == null || entry2 == null) return false;
    return entry1.getPath().equals(entry2.getPath()) &&
      StatusEntry.sameAs(entry1.getStatus(), entry2.getStatus()) &&
      entry1.getFileKind() == entry2.getFileKind() &&
      String.valueOf(entry1.getDetails()).equals(String.valueOf(entry2.getDetails())) &&
      entry1.getTimestamp() == entry2.getTimestamp() && entry1.getLength() == entry2.getLength();
  }


  public ChangeType3 getChangeType()
  {
    StatusEntry status = getStatus();
    return status != null ? status.getType() : null;
  }


  /** The index status type, MISSING for a file the index does not hold. */
  public ChangeType3 getType()
  {
    ChangeType3 type = getChangeType();
    return type != null ? type : ChangeType3.MISSING;
  }


  /** The working tree kind; a file without details is unversioned. */
  public FileKind getFileKind()
  {
    WorkingTreeDetails details = getDetails();
    return details != null ? details.getKind() : FileKind.unversioned;
  }


  public FileInfo getFile()
  {
    return getFileInfo();
  }


  public FileInfo getFileInfo()
  {
    return new FileInfo(getPath(), getFileKind());
  }


  public ConfirmingDialogListener getGroup()
  {
    ScanState state = getState();
    if (state == null) return null;
    RepositoryEntry2 repository = state.getRepository();
    return repository != null ? (ConfirmingDialogListener) repository : state;
  }


  public WorkingTreeDetails getWorkingTreeDetails()
  {
    WorkingTreeDetails details = getDetails();
    return details != null ? details : new WorkingTreeDetails(getFileKind(), false, false, false);
  }


  public StatusEntry getStatusEntry()
  {
    return getStatus();
  }


  public UnmergedStatus getUnmergedStatus()
  {
    StatusEntry status = getStatus();
    return status != null ? status.getConflict() : null;
  }


  /** Null when the file has no time (it is missing). */
  public Date getLastChanged()
  {
    long timestamp = getTimestamp();
    return timestamp > 0 ? new Date(timestamp) : null;
  }


  public long getSize()
  {
    return getLength();
  }


  /** Renames are not tracked for single files. */
  public String getOldPath()
  {
    return null;
  }


  public boolean isDuplicate()
  {
    return false;
  }


  /** The file in the working tree; the flag has no other side for a file. */
  public File getFile(boolean previous)
  {
    ScanState state = getState();
    if (state == null) return null;
    return state.getResolver().getDirectory(getPath());
  }


  public RepoView getEntry(boolean previous)
  {
    ScanState state = getState();
    RepositoryEntry2 repository = state != null ? state.getRepository() : null;
    return repository != null ? new RepoView(repository, getRelativePath()) : null;
  }


  public RepoView getRepoView(boolean previous)
  {
    return getEntry(previous);
  }
}
