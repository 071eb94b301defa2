/*
 * Pairs a FilePath with a ChangeType as an immutable value that rejects null parts when built and
 * compares by both parts, so it can serve as a set element or map key.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A path together with what happened to it, or how deep it must be rescanned.
 */
public final class PathKind
{
  private final FilePath path;
  private final ChangeType kind;

  public PathKind(@NotNull FilePath path, @NotNull ChangeType kind)
  {
    if (path == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (kind == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.path = path;
    this.kind = kind;
  }

  @NotNull
  public FilePath getPath()
  {
    return path;
  }

  @NotNull
  public ChangeType getKind()
  {
    return kind;
  }

  @Override
  public boolean equals(Object o)
  {
    // The kind is compared by reference, and the path by equals.
    return o instanceof PathKind && path.equals(((PathKind) o).path) && kind == ((PathKind) o).kind;
  }

  @Override
  public int hashCode()
  {
    return path.hashCode() * 31 + kind.hashCode();
  }

  @Override
  public String toString()
  {
    return path + " " + kind;
  }
}
