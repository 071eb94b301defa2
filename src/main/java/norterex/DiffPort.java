package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The lines of one input side of a merge (left or base), connected to the edge of the result.
 */
public final class DiffPort extends DiffNode {

	@Nullable
	private DiffEdge edge;

	public DiffPort(@NotNull DiffNode view, @NotNull ItemState state) {
		super(view, state);
	}

	public void connect(@NotNull DiffEdge edge) {
		this.edge = edge;
	}

	@Nullable
	public DiffEdge getEdge() {
		return edge;
	}
}
