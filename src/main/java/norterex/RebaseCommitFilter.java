/*
 * Decides row colouring for the rebase commit table by asking the RebaseDialog about each row. A
 * pair of rows counts as removed when both are rebasable and as added when both are selectable.
 * Single rows are dimmed or highlighted by the same two tests, and a null row never qualifies.
 */
package norterex;

final class RebaseCommitFilter extends AbstractRowColors {
	private final RebaseDialog filter;


	public RebaseCommitFilter( ListTable table, RebaseDialog filter ) {
		super( table.getSelection() );
		if ( table == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if ( filter == null )
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		this.filter = filter;
	}


	@Override
	protected boolean isRemoved( RowItem previous, RowItem current ) {
		if ( previous != null && current != null ) {
			return filter.isRebasable( previous ) && filter.isRebasable( current );
		} else {
			return false;
		}
	}


	@Override
	protected boolean isAdded( RowItem start, RowItem current ) {
		if ( start != null && current != null )
			return filter.isSelectable( start ) && filter.isSelectable( current );
		else
			return false;
	}


	@Override
	protected boolean isDimmed( RowItem item ) {
		return item != null && filter.isRebasable( item );
	}


	@Override
	protected boolean isHighlighted( RowItem item ) {
		return item != null && filter.isSelectable( item );
	}
}
