package norterex;

import javax.swing.event.TreeModelEvent;

/**
 * The tree model that holds a node tree and the view showing it; nodes report their changes
 * through it.
 */
public interface TreeHost
{
	/** The view showing the tree. */
	TreeView getView();

	void fireNodesInserted(TreeModelEvent event);

	void fireNodesRemoved(TreeModelEvent event);

	void fireTreeNodesChanged(TreeModelEvent event);
}
