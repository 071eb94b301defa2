package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A changed directory of the model: the directory, its ancestors and its child directories. Null
 * lists mean the directory was removed.
 */
public final class ChangeMapping
{
  @NotNull private final Change change;
  @Nullable private final List parents;
  @Nullable private final List children;


  public ChangeMapping(@NotNull Change change, @Nullable List parents, @Nullable List children)
  {
    this.change = change;
    this.parents = parents;
    this.children = children;
  }


  @NotNull
  public Change getChange()
  {
    return change;
  }


  /** The Change ancestors, the folder root first. */
  @Nullable
  public List getParents()
  {
    return parents;
  }


  /** The Change child directories. */
  @Nullable
  public List getChildren()
  {
    return children;
  }


  @Override
  public String toString()
  {
    return change.getPath() + (children == null ? " (removed)" : " " + children.size() + " children");
  }
}
