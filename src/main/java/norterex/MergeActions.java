package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * ClearSelectionHandler expects every element of the deselect list to be a ConflictHunk.
 */
public abstract interface MergeActions
{
  public abstract void reset();

  public abstract void deselect(List paramList);

  /**
   * Called by MergeTask while the documents are locked, before they are compared: the conflict
   * lines of the document are marked (or cleared) through deselect.
   */
  public default void begin(@NotNull SwingDocument document)
  {
    deselect(document.getRoot().getChildren());
  }

  /** Called once the documents are unlocked again. */
  public default void end()
  {
    reset();
  }
}
