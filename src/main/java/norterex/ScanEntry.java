package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file met by a scan: its paths, its working tree and index state, and what the file system
 * says about it.
 */
public final class ScanEntry extends ChangeEntryBase implements ChangeDetail
{
  private final FilePath path;
  private final FilePath relativePath;
  private final FilePath normalizedPath;
  private final ScanState state;
  private final File file;
  private final WorkingTreeDetails workingTree;
  private final StatusEntry status;
  private final long timestamp;
  private final long length;
  private final String key;
  private final int attributes;
  private final boolean hidden;
  private final int permissions;
  private final boolean ignored;

  /**
   * An entry as a TreeWalker reports it; both paths are relative to the walked repository.
   */
  public ScanEntry(@NotNull FilePath relativePath, @NotNull File file, @NotNull WorkingTreeDetails workingTree,
    @Nullable StatusEntry status, long timestamp, long length, int permissions)
  {
    this.path = relativePath;
    this.relativePath = relativePath;
    this.normalizedPath = relativePath;
    this.state = null;
    this.file = file;
    this.workingTree = workingTree;
    this.status = status;
    this.timestamp = timestamp;
    this.length = length;
    this.key = relativePath.getKey();
    this.attributes = 0;
    this.hidden = file.isHidden();
    this.permissions = permissions;
    this.ignored = workingTree.getKind() == FileKind.ignored;
  }

  /**
   * An entry of the changes model: the path in the model, the path in its repository, the
   * normalized path and the state it belongs to.
   */
  public ScanEntry(FilePath path, FilePath relativePath, FilePath normalizedPath, ScanState state, long timestamp,
    long length, String key, int attributes, boolean hidden, int permissions, boolean ignored, ScanEntry scanned)
  {
    this.path = path;
    this.relativePath = relativePath;
    this.normalizedPath = normalizedPath;
    this.state = state;
    this.file = scanned != null ? scanned.file : null;
    this.workingTree = scanned != null ? scanned.workingTree : null;
    this.status = scanned != null ? scanned.status : null;
    this.timestamp = timestamp;
    this.length = length;
    this.key = key;
    this.attributes = attributes;
    this.hidden = hidden;
    this.permissions = permissions;
    this.ignored = ignored;
  }

  public FilePath getPath()
  {
    return path;
  }

  public FilePath getRelativePath()
  {
    return relativePath;
  }

  public FilePath getNormalizedPath()
  {
    return normalizedPath;
  }

  public ScanState getState()
  {
    return state;
  }

  public File getWorkingFile()
  {
    return file;
  }

  /** The file in the working tree: the walked one, else resolved in the entry's state. */
  @Override
  public File getFile(boolean previous)
  {
    return file != null ? file : super.getFile(previous);
  }

  public WorkingTreeDetails getWorkingTree()
  {
    return workingTree;
  }

  public WorkingTreeDetails getDetails()
  {
    return workingTree;
  }

  /** Null for a file the index and HEAD don't hold. */
  @Nullable
  public StatusEntry getStatus()
  {
    return status;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public long getLength()
  {
    return length;
  }

  public String getKey()
  {
    return key;
  }

  public int getAttributes()
  {
    return attributes;
  }

  public boolean isHidden()
  {
    return hidden;
  }

  public int getPermissions()
  {
    return permissions;
  }

  public boolean isIgnored()
  {
    return ignored;
  }

  @Override
  public String toString()
  {
    return path + " " + workingTree + " " + status;
  }
}
