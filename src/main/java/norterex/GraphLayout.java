package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The lane spans of laid out graph nodes.
 */
final class GraphLayout {
	private final Map segments = new HashMap();

	public void setSegment(@NotNull GraphSegment segment) {
		this.segments.put(segment.getNode(), segment);
	}

	/**
	 * The node's span; the node must have been laid out.
	 */
	@NotNull
	public GraphSegment segmentOf(@NotNull GraphNode node) {
		GraphSegment segment = (GraphSegment) this.segments.get(node);
		Assertions.check(segment != null);
		return segment;
	}
}
