package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The line colours of one side of a two-way compare: lines of changed blocks get the colour of a
 * changed block, all other lines none.
 */
public final class SearchSpec implements SearchHost, StyleModel {

	private final boolean leftSide;
	@NotNull
	private final MergeColorSettings colors;
	@NotNull
	private List changes = Collections.EMPTY_LIST;

	public SearchSpec(boolean leftSide, @NotNull MergeColorSettings colors) {
		this.leftSide = leftSide;
		this.colors = colors;
	}

	public boolean isLeftSide() {
		return leftSide;
	}

	public StyleModel getModel() {
		return this;
	}

	/**
	 * Sets the blocks of the current line diff (DiffChange); the lines of changed blocks are
	 * coloured by them. Without blocks, the lines loaded as changed are.
	 */
	public void setChanges(@NotNull List changes) {
		this.changes = changes;
	}

	@Nullable
	public ShadedColors getStyle(ConflictLine line) {
		if (changes.isEmpty()) {
			return line.getOptions() == ComparisonResult.CHANGED ? new ShadedColors(colors.getUpperLeftColor()) : null;
		}
		int index = line.getInput().indexOf(line);
		for (Object each : changes) {
			DiffChange change = (DiffChange) each;
			int first = leftSide ? change.getLeftOffset() : change.getRightOffset();
			int end = leftSide ? change.getLeftEnd() : change.getRightEnd();
			if (index < first) {
				return null;
			}
			if (index < end) {
				return change.isChange() ? getBlockColors(change) : null;
			}
		}
		return null;
	}

	/** Inserted blocks are shown in the inserted colour, removed ones in the removed colour. */
	@NotNull
	public ShadedColors getBlockColors(@NotNull DiffChange change) {
		if (change.getLeftLength() == 0) {
			return new ShadedColors(colors.getUpperRightColor());
		}
		if (change.getRightLength() == 0) {
			return new ShadedColors(colors.getLowerLeftColor());
		}
		return new ShadedColors(colors.getUpperLeftColor());
	}

	/** A block is drawn alike from either side, so the direction does not change its colours. */
	@Nullable
	public ShadedColors getEndStyle(ConflictLine line, boolean fileDirection) {
		return getStyle(line);
	}

	@Nullable
	public ShadedColors getStartStyle(ConflictLine line, boolean fileDirection) {
		return getStyle(line);
	}

	public StyleRange createRange(ConflictLine line, ShadedColors left, ShadedColors right) {
		return new StyleRange(line, left, right);
	}
}
