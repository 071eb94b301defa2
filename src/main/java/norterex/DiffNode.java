package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a merge view. The view of a document is a root node; the lines of the document carry
 * a child node as their attributes, which tells which side of the merge they belong to.
 */
public class DiffNode implements DiffOptions2, Hint {

	@Nullable
	private final DiffNode parent;
	@NotNull
	private ItemState state;
	private int version;

	public DiffNode(@Nullable DiffNode parent, @NotNull ItemState state) {
		this.parent = parent;
		this.state = state;
	}

	@Nullable
	public final DiffNode getParent() {
		return parent;
	}

	/** The view the node belongs to. */
	@NotNull
	public final DiffNode getRoot() {
		DiffNode node = this;
		while (node.parent != null) {
			node = node.parent;
		}
		return node;
	}

	@NotNull
	public final ItemState getState() {
		return state;
	}

	public final void setState(@NotNull ItemState state) {
		this.state = state;
		refresh();
	}

	/** Marks the node as changed, so that highlights built on it are rebuilt. */
	public final void refresh() {
		version++;
	}

	public final int getVersion() {
		return version;
	}

	public int getValue() {
		return state.ordinal();
	}

	/** Lines match when they belong to the same node. */
	public boolean matches(DiffOptions2 options) {
		return options == this;
	}
}
