package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A directory with the files (entries) and the child directories (changes) listed below it.
 */
public class DiffResult
{
  @NotNull private final ChangeRemovedEvent change;
  @NotNull private final List entries;
  @NotNull private final List changes;


  public DiffResult(@NotNull ChangeRemovedEvent change, @NotNull List entries, @NotNull List changes)
  {
    this.change = change;
    this.entries = Collections.unmodifiableList(entries);
    this.changes = Collections.unmodifiableList(changes);
  }


  @NotNull
  public ChangeRemovedEvent getChange()
  {
    return change;
  }


  /** The ChangeEntry2 files. */
  @NotNull
  public List getEntries()
  {
    return entries;
  }


  /** The Change child directories. */
  @NotNull
  public List getChanges()
  {
    return changes;
  }
}
