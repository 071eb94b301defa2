/*
 * EDT task queued by scheduleFlush; each run flushes the node once through a new NodeFlusher.
 */
package norterex;

class NodeFlushTask implements Runnable {

	final CommandGroupNode node;

	NodeFlushTask(CommandGroupNode node) {
		this.node = node;
	}

	public void run() {
		NodeFlusher source = new NodeFlusher(node);

		source.flush();
	}
}
