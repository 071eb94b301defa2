package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A directory met by a scan, with its kind.
 */
public final class DirectoryEntry
{
  private final FilePath path;
  private final File file;
  private final ChangeKind3 kind;

  public DirectoryEntry(@NotNull FilePath path, @NotNull File file, @NotNull ChangeKind3 kind)
  {
    this.path = path;
    this.file = file;
    this.kind = kind;
  }

  /** The path relative to the walked repository; the walked directory itself is ROOT. */
  @NotNull
  public FilePath getPath()
  {
    return path;
  }

  @NotNull
  public FilePath getRelativePath()
  {
    return path;
  }

  @NotNull
  public File getFile()
  {
    return file;
  }

  @NotNull
  public ChangeKind3 getKind()
  {
    return kind;
  }

  @Override
  public String toString()
  {
    return path + " " + kind;
  }
}
