/*
 * EDT task queued by CommandGroupNode.finish. It does nothing for a node no longer in a tree, and
 * otherwise refreshes the node. For a failed or warned run it makes the view showing and selects
 * the node. PendingNodes is updated only when it already holds an entry for the view.
 */
package norterex;

import java.awt.Component;

class NodeFinishTask implements Runnable {

	final CommandGroupNode node;

	NodeFinishTask(CommandGroupNode node) {
		this.node = node;
	}

	public void run() {
		final TreeHost tree = node.getTree();

		if (tree == null) {
			return;
		}

		node.notifyTreeChanged();

		if (node.failed || node.warned) {
			final TreeView view = tree.getView();

			DialogLayout.ensureShowing((Component) view);
			view.select(node.getPath(), false);

			if (PendingNodes.get(view) != null) {
				PendingNodes.put(view, node);
			}
		}
	}
}
