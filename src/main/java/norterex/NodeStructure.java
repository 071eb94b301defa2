package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The structure of a tree of nodes: children, creation, and changes of order and values.
 */
public interface NodeStructure {
	@NotNull
	List getChildren(@NotNull Node node);

	@NotNull
	Node createNode(@NotNull Object value);

	/**
	 * Gives node the value; false when the node cannot take it.
	 */
	boolean setValue(@NotNull Node node, @NotNull Object value);

	void insertChild(@NotNull Node insertionPoint, int index, @NotNull Node child);

	void appendChild(@NotNull Node parentNode, @NotNull Node child);

	int compareOrder(@NotNull Node node, @NotNull Object value);
}
