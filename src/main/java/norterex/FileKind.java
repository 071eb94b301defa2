package norterex;

import java.util.EnumSet;
import java.util.Set;

/**
 * The state of a path in the working tree, compared with the index. The upper-case values name
 * what kind of file system entry a path is.
 */
public enum FileKind
{
  unchanged("Unchanged", ' '),
  modified("Modified", 'M'),
  typeChanged("Type Changed", 'T'),
  missing("Missing", '!'),
  unversioned("Untracked", '?'),
  ignored("Ignored", 'I'),
  submodule("Submodule", 'S'),
  directory("Directory", 'D'),

  FILE("File", 'f'),
  DIRECTORY("Directory", 'd'),
  EXISTING("Existing", 'e'),
  MISSING("Missing", '!'),
  IGNORED("Ignored", 'I'),
  OTHER("Other", 'o'),
  NONE("None", '-');

  private static final Set TRACKED = EnumSet.of(unchanged);
  private static final Set CHANGED = EnumSet.of(modified, typeChanged, missing);

  private final String label;
  private final char code;

  FileKind(String label, char code)
  {
    this.label = label;
    this.code = code;
  }

  /** A path the index holds and the working tree leaves unchanged. */
  public static boolean isTracked(FileKind kind)
  {
    return TRACKED.contains(kind);
  }

  /** Same as isTracked. */
  public static boolean isVersioned(FileKind kind)
  {
    return isTracked(kind);
  }

  /** A path the index holds that the working tree changes: modified, type changed or missing. */
  public static boolean isStaged(FileKind kind)
  {
    return CHANGED.contains(kind);
  }

  public static boolean isDirectory(FileKind kind)
  {
    return kind == directory || kind == DIRECTORY;
  }

  public char getCode()
  {
    return code;
  }

  public int getOrdinal()
  {
    return ordinal();
  }

  @Override
  public String toString()
  {
    return label;
  }
}
