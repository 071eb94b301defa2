/*
 * Tree model of the output pane. It starts without a root, and setRoot supplies one later. setView
 * records the view, which nodes can read through getView. Each fire method passes the caller's
 * ready-made event to every registered listener.
 */
package norterex;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * The tree model of the output pane. Its nodes report their changes through it, and it knows the
 * view that shows it.
 */
final class OutputTreeModel extends DefaultTreeModel implements TreeHost {
	private TreeView view;

	OutputTreeModel() {
		// The tree is empty until setRoot is called.
		super(null);
	}

	public void setRoot(@NotNull TreeNode root) {
		super.setRoot(root);
	}

	void setView(TreeView view) {
		this.view = view;
	}

	public TreeView getView() {
		return this.view;
	}

	public void fireNodesInserted(TreeModelEvent event) {
		TreeModelListener[] listeners = getTreeModelListeners();
		// The loop runs from the end, so the listener added last is told first.
		for (int i = listeners.length - 1; i >= 0; i--)
			listeners[i].treeNodesInserted(event);
	}

	public void fireNodesRemoved(TreeModelEvent event) {
		TreeModelListener[] listeners = getTreeModelListeners();
		for (int i = listeners.length - 1; i >= 0; i--)
			listeners[i].treeNodesRemoved(event);
	}

	public void fireTreeNodesChanged(TreeModelEvent event) {
		TreeModelListener[] listeners = getTreeModelListeners();
		for (int i = listeners.length - 1; i >= 0; i--)
			listeners[i].treeNodesChanged(event);
	}
}
