package norterex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Puts the graph's nodes in display order: every child before its parents, and among the nodes
 * ready at a time the newest commit first. Each node gets its position as index.
 */
public class GraphListener {
	private static final Comparator NEWEST_FIRST = new Comparator() {
		public int compare(Object o1, Object o2) {
			CommitInfo a = (CommitInfo) o1;
			CommitInfo b = (CommitInfo) o2;
			// Nodes without commit id (the merge indicator) come first, unloaded nodes last.
			if ((a.getCommitId() == null) != (b.getCommitId() == null))
				return a.getCommitId() == null ? -1 : 1;
			int byTime = Long.compare(b.getTime(), a.getTime());
			if (byTime != 0)
				return byTime;
			return a.getSha().compareTo(b.getSha());
		}
	};

	public GraphListener() {
	}

	/**
	 * Sorts nodes in place. Nodes in unsent have no loaded parents yet; they are ordered like the
	 * others.
	 */
	public void populate(List nodes, Set unsent, CommitMap map) {
		Map pendingChildren = new HashMap();
		Set present = new HashSet(nodes);
		for (Iterator i = nodes.iterator(); i.hasNext(); ) {
			CommitInfo node = (CommitInfo) i.next();
			int count = 0;
			for (Iterator c = node.getChildren().iterator(); c.hasNext(); ) {
				if (present.contains(c.next()))
					count++;
			}
			pendingChildren.put(node, new int[]{count});
		}

		PriorityQueue ready = new PriorityQueue(Math.max(1, nodes.size()), NEWEST_FIRST);
		for (Iterator i = nodes.iterator(); i.hasNext(); ) {
			CommitInfo node = (CommitInfo) i.next();
			if (((int[]) pendingChildren.get(node))[0] == 0)
				ready.add(node);
		}

		List ordered = new ArrayList(nodes.size());
		while (!ready.isEmpty()) {
			CommitInfo node = (CommitInfo) ready.poll();
			node.setIndex(ordered.size());
			ordered.add(node);
			for (Iterator p = node.getParents().iterator(); p.hasNext(); ) {
				CommitInfo parent = (CommitInfo) p.next();
				int[] count = (int[]) pendingChildren.get(parent);
				if (count != null && --count[0] == 0)
					ready.add(parent);
			}
		}
		nodes.clear();
		nodes.addAll(ordered);
	}
}
