package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The paths one update leaves to rescan, in the order they were added, without duplicates.
 */
public final class ChangeSet2
{
  private final List<PathKind> kinds = new ArrayList<PathKind>();

  public void add(PathKind kind)
  {
    if (!kinds.contains(kind)) kinds.add(kind);
  }

  public List<PathKind> getKinds()
  {
    return Collections.unmodifiableList(kinds);
  }

  public boolean isEmpty()
  {
    return kinds.isEmpty();
  }

  @Override
  public String toString()
  {
    return kinds.toString();
  }
}
