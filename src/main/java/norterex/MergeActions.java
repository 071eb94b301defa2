package norterex;

import java.util.List;

/**
 * ClearSelectionHandler expects every element of the deselect list to be a ConflictHunk.
 */
public abstract interface MergeActions
{
  public abstract void reset();

  public abstract void deselect(List paramList);
}
