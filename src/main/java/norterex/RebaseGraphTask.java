/*
 * Second half of RebaseGraphBuilder: moves the rebase log panel to its next page first, then
 * executes the prepared executable with the same dialog owner.
 */
package norterex;

class RebaseGraphTask implements DialogTask {
	final Executable delegate;
	final RebaseGraphBuilder owner;


	RebaseGraphTask( RebaseGraphBuilder owner, Executable delegate ) {
		this.owner = owner;
		this.delegate = delegate;
	}


	@Override
	public void run( DialogOwner dp ) {
		if ( dp == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		owner.logPanel.goNext();
		delegate.execute( dp );
	}
}
