/*
 * Tree node base that keeps the Swing view in step with child changes. Insertion and removal
 * update this node's children and then fire the matching tree-model event through the host tree.
 * Subclasses supply the host tree, which must be non-null whenever these methods run.
 */
package norterex;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Nullable;

abstract class TreeNodeBase
  extends BaseTreeNode {
  @Nullable protected abstract TreeHost getTree();

  protected TreeNodeBase() {
  }

  public final void expand() {
    TreePath path = getPath();
    TreeHost treeComponent = getTree();
    assert treeComponent != null;
    TreeView treeView = treeComponent.getView();
    treeView.expandPath(path);
  }

  protected final void insertChild(int index, TreeNodeBase node) {
    super.insertChild(index, node);

    TreeHost tree = getTree();
    assert tree != null;

    TreeView view = tree.getView();
    TreePath path = getPath();
    TreeModelEvent event =
      new TreeModelEvent(view, path,
        new int[] {index}, new Object[] {node});

    tree.fireNodesInserted(event);
  }

  /** Appends the child as the last one. */
  protected void addChild(TreeNodeBase child) {
    // For example, with three children the new one goes in at index 3.
    insertChild(getChildCount(), child);
  }

  protected final void removeChild(TreeNodeBase node) {
    // The index is read before removal, because the event must carry the position the child had.
    int index = getIndex(node);
    // The node must be a child of this one.
    Assertions.check(super.removeChild(node));

    TreeHost tree = getTree();
    assert tree != null;

    TreeView view = tree.getView();
    TreePath path = getPath();
    TreeModelEvent event =
      new TreeModelEvent(view, path,
        new int[] {index}, new Object[] {node});

    tree.fireNodesRemoved(event);
  }
}
