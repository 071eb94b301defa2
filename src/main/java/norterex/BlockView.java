package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The lines of a document (left) against the lines of a merged file (right), both as ids of their
 * texts in the merge; the merge had handed out the given number of ids, which bounds them.
 */
public final class BlockView extends DiffView {

	@NotNull
	private final int[] leftIds;
	@NotNull
	private final int[] rightIds;
	private final int maxLevel;

	public BlockView(@NotNull int[] leftIds, @NotNull int[] rightIds, int idCount, @NotNull MergeContext context) {
		super(context);
		this.leftIds = leftIds.clone();
		this.rightIds = rightIds.clone();
		// Ids handed out after the count was read (by lines read since) still fit.
		int max = idCount;
		for (int id : this.leftIds) {
			max = Math.max(max, id + 1);
		}
		for (int id : this.rightIds) {
			max = Math.max(max, id + 1);
		}
		this.maxLevel = Math.max(1, max);
	}

	@Override
	public int getMaxLevel() {
		return maxLevel;
	}

	@NotNull
	@Override
	public int[] getLeftIds() {
		return leftIds;
	}

	@NotNull
	@Override
	public int[] getRightIds() {
		return rightIds;
	}

	@Override
	public int getLeftSize() {
		return leftIds.length;
	}

	@Override
	public int getRightSize() {
		return rightIds.length;
	}

	@Override
	public boolean isEqualAt(int leftPosition, int rightPosition) throws CancelledException {
		checkCancelled();
		return leftIds[leftPosition] == rightIds[rightPosition];
	}
}
