/*
 * Turns off the selected flag of each ConflictHunk in a list; clear does the same and reset does
 * nothing, and any other element type fails the cast.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

public final class ClearSelectionHandler
  implements MergeActions
{
  public void reset()
  {
  }

  public void deselect(List removed) {
    Iterator i = removed.iterator();
    while (i.hasNext())
      ((ConflictHunk)i.next()).setSelected(false);
  }

  public void clear(List hunks) {
    deselect(hunks);
  }
}
