package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of the directory tree the view shows: a directory item with its ancestors and child
 * nodes.
 */
public interface ChangeTreeNode
{
  @Nullable
  ChangeTreeNode getParent();

  /** The path relative to the working tree root. */
  @Nullable
  FilePath getPath();

  @NotNull
  String getName();

  @Nullable
  Change getChange();

  void setChange(@Nullable Change change);

  /** The Change ancestors, the root first. */
  @NotNull
  List getParents();

  void setParents(@NotNull List parents);

  @NotNull
  List getChildren();

  void setChildren(@NotNull List children);

  /** A new child of parent at path, added to the parent's children. */
  @NotNull
  static ChangeTreeNode createChild(@NotNull ChangeTreeNode parent, @NotNull FilePath path)
  {
    Child child = new Child(parent, path);
    List children = new ArrayList(parent.getChildren());
    children.add(child);
    parent.setChildren(children);
    return child;
  }


  /**
   * The node state a tree node keeps; Folder uses it for its root node.
   */
  class Child implements ChangeTreeNode
  {
    @Nullable private final ChangeTreeNode parent;
    @Nullable private final FilePath path;
    @Nullable private volatile Change change;
    private volatile List parents = Collections.emptyList();
    private volatile List children = Collections.emptyList();

    public Child(@Nullable ChangeTreeNode parent, @Nullable FilePath path)
    {
      this.parent = parent;
      this.path = path;
    }

    @Nullable
    public ChangeTreeNode getParent()
    {
      return parent;
    }

    @Nullable
    public FilePath getPath()
    {
      return path;
    }

    @NotNull
    public String getName()
    {
      return path != null ? path.getName() : "";
    }

    @Nullable
    public Change getChange()
    {
      return change;
    }

    public void setChange(@Nullable Change change)
    {
      this.change = change;
    }

    @NotNull
    public List getParents()
    {
      return parents;
    }

    public void setParents(@NotNull List parents)
    {
      this.parents = Collections.unmodifiableList(new ArrayList(parents));
    }

    @NotNull
    public List getChildren()
    {
      return children;
    }

    public void setChildren(@NotNull List children)
    {
      this.children = Collections.unmodifiableList(new ArrayList(children));
    }

    @Override
    public String toString()
    {
      return getName();
    }
  }
}
