package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Two sequences of line ids to be diffed: positions are compared by id, ids lie between 0 and the
 * maximum level (exclusive). The comparison polls the run it belongs to for cancellation.
 */
public abstract class DiffView {

	@NotNull
	private final MergeContext context;

	protected DiffView(@NotNull MergeContext context) {
		this.context = context;
	}

	@NotNull
	public final MergeContext getContext() {
		return context;
	}

	/** One more than the largest id. */
	public abstract int getMaxLevel();

	@NotNull
	public abstract int[] getLeftIds();

	@NotNull
	public abstract int[] getRightIds();

	public abstract int getLeftSize();

	public abstract int getRightSize();

	/** Whether the left position and the right position hold equal lines. */
	public abstract boolean isEqualAt(int leftPosition, int rightPosition) throws CancelledException;

	protected final void checkCancelled() throws CancelledException {
		context.checkCancelled();
	}
}
