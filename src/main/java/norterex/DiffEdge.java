package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The lines of the merge result, connected to the ports of the two input sides.
 */
public final class DiffEdge extends DiffNode {

	@Nullable
	private DiffPort firstPort;
	@Nullable
	private DiffPort secondPort;

	public DiffEdge(@NotNull DiffNode view, @NotNull ItemState state) {
		super(view, state);
	}

	/** Connects both ports with this edge, in both directions. */
	public void connect(@NotNull DiffPort first, @NotNull DiffPort second) {
		this.firstPort = first;
		this.secondPort = second;
		first.connect(this);
		second.connect(this);
	}

	public void attach(@NotNull DiffPort first, @NotNull DiffPort second) {
		connect(first, second);
	}

	@Nullable
	public DiffPort getFirstPort() {
		return firstPort;
	}

	@Nullable
	public DiffPort getSecondPort() {
		return secondPort;
	}
}
