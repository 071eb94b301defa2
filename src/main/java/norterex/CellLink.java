package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One line of a graph cell, in lane columnIndex. target is the child row whose parents the line
 * leads to; alternate is the parent row whose children it leads to.
 */
final class CellLink {
	private final LinkKind kind;
	private final int columnIndex;
	private final int toColumnIndex;
	private final RowItem target;
	private final RowItem alternate;

	CellLink(@NotNull LinkKind kind, int columnIndex, int toColumnIndex, @Nullable RowItem target, @Nullable RowItem alternate) {
		this.kind = kind;
		this.columnIndex = columnIndex;
		this.toColumnIndex = toColumnIndex;
		this.target = target;
		this.alternate = alternate;
	}

	@NotNull
	public LinkKind getKind() {
		return this.kind;
	}

	/**
	 * The lane the line crosses the row's middle in (passing lines) or leaves the node towards.
	 */
	public int getColumnIndex() {
		return this.columnIndex;
	}

	/**
	 * The lane at the row's lower edge (PARENT, FIRST_PARENT, OTHER_PARENT) or upper edge (CHILD).
	 */
	public int getToColumnIndex() {
		return this.toColumnIndex;
	}

	@Nullable
	public RowItem getTarget() {
		return this.target;
	}

	@Nullable
	public RowItem getAlternate() {
		return this.alternate;
	}
}
