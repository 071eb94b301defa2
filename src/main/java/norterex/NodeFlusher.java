/*
 * Moves a CommandGroupNode's queued output items into leaf children, then expands the node;
 * holding the node's lock blocks addCommand until the batch is in place.
 */
package norterex;

import java.util.Iterator;

final class NodeFlusher {

	private final CommandGroupNode node;

	public NodeFlusher(CommandGroupNode node) {
		this.node = node;
	}

	public void flush() {
		synchronized (node) {
			for (Iterator eachItem = node.takePendingItems().iterator(); eachItem.hasNext();) {
				NamedFlag item = (NamedFlag) eachItem.next();

				node.addItem(item);
			}

			node.expand();
		}
	}
}
