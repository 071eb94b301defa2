/*
 * One node of a commit graph layout, tied to its GraphItem and to the GraphLayout that holds its
 * segment. Edges are kept in both directions: connectTo and disconnectFrom update this node's
 * outgoing set and the target's incoming set together. The edge getters hand out read-only views.
 * Start and end columns are not stored but are asked from the layout's segment for this node,
 * while row, width and lane are plain fields set from outside. describe renders the node and its
 * targets as text.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class GraphNode {
	private final GraphItem owner;
	private final GraphLayout layout;
	private final Set outgoing;
	private final Set incoming;
	private int row;
	private int width;
	private int lane;

	public GraphNode(GraphItem owner, GraphLayout layout) {
		// Row starts at -1, width at 1 and lane at 0 until the layout sets them.
		this.row = -1;
		this.width = 1;
		this.owner = owner;
		this.layout = layout;
		this.outgoing = new HashSet();
		this.incoming = new HashSet();
	}

	public int getRow() {
		return this.row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Asked from the layout on each call, so the layout must hold a segment for this node whenever
	 * columns are read, including in describe.
	 */
	public int getStartColumn() {
		return this.layout.segmentOf(this).getStartLane();
	}

	public int getEndColumn() {
		return this.layout.segmentOf(this).getEndLane();
	}

	public void setLane(int lane) {
		this.lane = lane;
	}

	public GraphItem getNode() {
		return this.owner;
	}

	public Set getOutgoing() {
		// Read-only view: it shows later edge changes but cannot be used to make them.
		return Collections.unmodifiableSet(this.outgoing);
	}

	public Set getIncoming() {
		return Collections.unmodifiableSet(this.incoming);
	}

	public void connectTo(@NotNull GraphNode target) {
		if (target == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Both sides change together, so the outgoing and incoming sets stay mirror images;
			// adding an existing edge changes nothing because both are sets.
			this.outgoing.add(target);
			target.incoming.add(this);
		}
	}

	public void disconnectFrom(@NotNull GraphNode target) {
		if (target == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.outgoing.remove(target);
			target.incoming.remove(this);
		}
	}

	/**
	 * Produces name (start-end,width,lane) followed by the outgoing targets in the same form
	 * inside brackets, comma-separated, in hash-set order.
	 */
	public String describe() {
		StringBuilder builder = new StringBuilder();
		appendNode(builder, this);
		builder.append(" [");
		Iterator iterator = this.getOutgoing().iterator();

		while (iterator.hasNext()) {
			GraphNode node = (GraphNode) iterator.next();
			appendNode(builder, node);
			if (iterator.hasNext()) {
				builder.append(", ");
			}
		}

		builder.append("]");
		return builder.toString();
	}

	private static void appendNode(StringBuilder builder, GraphNode node) {
		builder.append(ComponentDebug.nameOf(node));
		builder.append(" (");
		builder.append(node.getStartColumn());
		builder.append("-");
		builder.append(node.getEndColumn());
		builder.append(",");
		builder.append(node.width);
		builder.append(",");
		builder.append(node.lane);
		builder.append(")");
	}
}
