package norterex;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model of a tree of TreeNodeBase nodes. It knows the view showing it, and its nodes report
 * their changes through it; a node finds the model of its tree with forNode.
 */
public final class NodeTreeModel extends DefaultTreeModel implements TreeHost {

  // the model of each root, for the nodes below it
  private static final Map models = new WeakHashMap();

  private TreeView view;

  public NodeTreeModel(@NotNull TreeNodeBase root) {
    super(root);
    synchronized (models) {
      models.put(root, new WeakReference(this));
    }
  }

  /**
   * The model of the tree the node belongs to, or null if its root has none.
   */
  @Nullable
  public static NodeTreeModel forNode(@NotNull TreeNode node) {
    TreeNode root = node;
    while (root.getParent() != null) {
      root = root.getParent();
    }
    synchronized (models) {
      WeakReference ref = (WeakReference) models.get(root);
      return ref == null ? null : (NodeTreeModel) ref.get();
    }
  }

  @Override
  public TreeNodeBase getRoot() {
    return (TreeNodeBase) super.getRoot();
  }

  /**
   * Called once the view showing this model is created.
   */
  public void setView(@NotNull TreeView view) {
    this.view = view;
  }

  public TreeView getView() {
    return view;
  }

  /**
   * The view showing this model.
   */
  public TreeView getTree() {
    return view;
  }

  public void fireNodesInserted(TreeModelEvent event) {
    final TreeModelListener[] listeners = getTreeModelListeners();
    for (int i = listeners.length - 1; i >= 0; i--) {
      listeners[i].treeNodesInserted(event);
    }
  }

  public void fireNodesRemoved(TreeModelEvent event) {
    final TreeModelListener[] listeners = getTreeModelListeners();
    for (int i = listeners.length - 1; i >= 0; i--) {
      listeners[i].treeNodesRemoved(event);
    }
  }

  public void fireTreeNodesChanged(TreeModelEvent event) {
    final TreeModelListener[] listeners = getTreeModelListeners();
    for (int i = listeners.length - 1; i >= 0; i--) {
      listeners[i].treeNodesChanged(event);
    }
  }
}
