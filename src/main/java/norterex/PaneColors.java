package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The line colours of one pane of a merge: lines of a block that was changed by the user (its node
 * is MODIFIED) get the pane's colour; a block of the result whose two sides both differ from it
 * gets the conflict colour.
 */
public final class PaneColors implements SearchHost, StyleModel {

	@NotNull
	private final MergeColorSettings colors;
	@NotNull
	private final Color changedColor;
	private final boolean merge;

	private PaneColors(@NotNull MergeColorSettings colors, @NotNull Color changedColor, boolean merge) {
		this.colors = colors;
		this.changedColor = changedColor;
		this.merge = merge;
	}

	/** The colours of the first (left) or second input pane. */
	@NotNull
	public static PaneColors forSide(@NotNull MergeColorSettings colors, boolean first) {
		return new PaneColors(colors, first ? colors.getUpperRightColor() : colors.getLowerLeftColor(), false);
	}

	/** The colours of the merge result pane. */
	@NotNull
	public static PaneColors forMerge(@NotNull MergeColorSettings colors) {
		return new PaneColors(colors, colors.getUpperLeftColor(), true);
	}

	public StyleModel getModel() {
		return this;
	}

	@Nullable
	public ShadedColors getStyle(ConflictLine line) {
		DiffOptions2 options = line.getOptions();
		if (!(options instanceof DiffNode)) {
			return null;
		}
		DiffNode node = (DiffNode) options;
		if (node.getState() != ItemState.MODIFIED) {
			return null;
		}
		if (merge && node instanceof DiffEdge && isConflict((DiffEdge) node)) {
			return new ShadedColors(colors.getConflictBackground());
		}
		return new ShadedColors(changedColor);
	}

	/** Both ports of the edge were changed as well. */
	private static boolean isConflict(@NotNull DiffEdge edge) {
		DiffPort first = edge.getFirstPort();
		DiffPort second = edge.getSecondPort();
		return first != null && second != null && first.getState() == ItemState.MODIFIED && second.getState() == ItemState.MODIFIED;
	}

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
