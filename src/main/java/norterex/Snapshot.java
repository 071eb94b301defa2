package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A directory as the model holds it, with the files and child directories that the view leaves
 * out (excluded) besides those it lists.
 */
public final class Snapshot extends DiffResult
{
  @NotNull private final List excludedEntries;
  @NotNull private final List excludedChanges;


  public Snapshot(@NotNull ChangeRemovedEvent change, @NotNull List entries, @NotNull List changes,
    @NotNull List excludedEntries, @NotNull List excludedChanges)
  {
    super(change, entries, changes);
    this.excludedEntries = Collections.unmodifiableList(excludedEntries);
    this.excludedChanges = Collections.unmodifiableList(excludedChanges);
  }


  @NotNull
  public List getExcludedEntries()
  {
    return excludedEntries;
  }


  @NotNull
  public List getExcludedChanges()
  {
    return excludedChanges;
  }
}
