package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of the file tree, with its children in order.
 */
public abstract class AbstractTreeNode extends DefaultMutableTreeNode implements TreeElement
{
  protected void clearChildren()
  {
    removeAllChildren();
  }

  protected void appendChild(AbstractTreeNode child)
  {
    add(child);
  }

  protected void insert(int index, AbstractTreeNode child)
  {
    insert(child, index);
  }

  /** A copy of the children. */
  public List getChildNodes()
  {
    List nodes = new ArrayList(getChildCount());
    for (int i = 0; i < getChildCount(); i++) {
      nodes.add(getChildAt(i));
    }
    return nodes;
  }

  /** The path from the root to this node. */
  public TreePath getTreePath()
  {
    return new TreePath(getPath());
  }
}
