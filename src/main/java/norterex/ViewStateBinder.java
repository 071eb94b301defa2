/*
 * Records each expand and collapse of a ChangeNode under its key in ViewState, and replays those
 * keys when the tree's model is replaced or reports inserted or restructured nodes. bind attaches
 * the binder as expansion listener and moves its model listener from each old model to each new
 * one, replaying from the new root at once. Nodes that are not ChangeNodes have no key and are
 * neither recorded nor expanded.
 */
package norterex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the expanded nodes of the directory tree in the view state, and expands them again when
 * the tree's content is reloaded.
 */
final class ViewStateBinder implements TreeExpansionListener, TreeModelListener {
	private final TreeView tree;
	private final ViewState state;

	private ViewStateBinder(TreeView tree, ViewState state) {
		this.tree = tree;
		this.state = state;
	}

	public static void bind(@NotNull TreeView tree, @NotNull ViewState state) {
		final ViewStateBinder binder = new ViewStateBinder(tree, state);
		tree.addTreeExpansionListener(binder);
		tree.addPropertyChangeListener("model", new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent event) {
				if (event.getOldValue() instanceof TreeModel) {
					((TreeModel)event.getOldValue()).removeTreeModelListener(binder);
				}
				if (event.getNewValue() instanceof TreeModel) {
					((TreeModel)event.getNewValue()).addTreeModelListener(binder);
					// The new model gets the listener before the replay, so later insertions below
					// it are restored too.
					binder.restore(new TreePath(((TreeModel)event.getNewValue()).getRoot()));
				}
			}
		});
		// The model present at bind time only gets the listener; its expansion is replayed on
		// later model events, not here.
		if (tree.getModel() != null) {
			tree.getModel().addTreeModelListener(binder);
		}
	}

	public void treeExpanded(TreeExpansionEvent event) {
		Object key = keyOf(event.getPath().getLastPathComponent());
		if (key != null) {
			this.state.setExpanded(key, true);
		}
	}

	public void treeCollapsed(TreeExpansionEvent event) {
		Object key = keyOf(event.getPath().getLastPathComponent());
		if (key != null) {
			this.state.setExpanded(key, false);
		}
	}

	public void treeNodesChanged(TreeModelEvent event) {
	}

	public void treeNodesInserted(TreeModelEvent event) {
		this.restore(event.getTreePath());
	}

	public void treeNodesRemoved(TreeModelEvent event) {
	}

	public void treeStructureChanged(TreeModelEvent event) {
		this.restore(event.getTreePath());
	}

	/** Expands the nodes below path whose keys were expanded before. */
	final void restore(TreePath path) {
		// getTreePath returns null for an event without a path; nothing is restored then.
		if (path == null || path.getLastPathComponent() == null) {
			return;
		}
		TreeModel model = this.tree.getModel();
		Object node = path.getLastPathComponent();
		int count = model.getChildCount(node);
		for (int i = 0; i < count; i++) {
			Object child = model.getChild(node, i);
			Object key = keyOf(child);
			if (key != null && this.state.isExpanded(key)) {
				TreePath childPath = path.pathByAddingChild(child);
				this.tree.expandPath(childPath);
				// Recursing only into expanded children reopens nested nodes such as a/b/c after
				// a, and skips collapsed subtrees; each expandPath fires treeExpanded, which
				// stores an already stored key again.
				this.restore(childPath);
			}
		}
	}

	private static Object keyOf(Object node) {
		return node instanceof ChangeNode ? ((ChangeNode)node).getKey() : null;
	}
}
