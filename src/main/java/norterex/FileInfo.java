package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The path of a file of the changes model (relative to the folder root) and its kind.
 */
public final class FileInfo
{
  @NotNull private final FilePath path;
  @NotNull private final FileKind kind;


  public FileInfo(@NotNull FilePath path, @NotNull FileKind kind)
  {
    this.path = path;
    this.kind = kind;
  }


  @NotNull
  public FilePath getPath()
  {
    return path;
  }


  /** The directory holding the file. */
  @NotNull
  public FilePath getDirectory()
  {
    FilePath parent = path.getParent();
    return parent != null ? parent : FilePath.ROOT;
  }


  @NotNull
  public FileKind getKind()
  {
    return kind;
  }


  @Override
  public String toString()
  {
    return path + " (" + kind + ")";
  }
}
