package norterex;

import java.io.File;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file of the changes model: its index status and its working tree state.
 */
public interface ChangeEntry2 extends ListItem, Entry, TreeNode
{
  /** A file of the changes model is no directory. */
  default boolean isDirectory()
  {
    return false;
  }

  @NotNull
  FilePath getPath();

  /** The index status type; null for a file neither HEAD nor the index holds. */
  @Nullable
  ChangeType3 getChangeType();

  @Nullable
  ChangeType3 getType();

  FileKind getFileKind();

  FileInfo getFileInfo();

  WorkingTreeDetails getWorkingTreeDetails();

  @Nullable
  StatusEntry getStatusEntry();

  @Nullable
  UnmergedStatus getUnmergedStatus();

  Date getLastChanged();

  long getSize();

  @Nullable
  String getOldPath();

  boolean isDuplicate();

  File getFile(boolean previous);

  RepoView getEntry(boolean previous);

  RepoView getRepoView(boolean previous);
}
