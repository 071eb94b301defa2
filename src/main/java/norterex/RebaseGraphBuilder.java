/*
 * Command that asks the panel's RebaseDialog to prepare the rebase and wraps the resulting
 * executable in a RebaseGraphTask. The preparation happens in perform, while the returned task
 * holds the steps that move the wizard on and run the executable.
 */
package norterex;

class RebaseGraphBuilder extends AbstractCommand {
	final RebaseLogPanel logPanel;


	RebaseGraphBuilder( RebaseLogPanel _logPanel, DialogOwner _cp ) {
		super( _cp );
		logPanel = _logPanel;
	}


	@Override
	protected DialogTask perform(
			ProgressReporter pr, CancelToken monitor, DialogOwner dialogOwner )
			throws DetailedException {
		if ( pr == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if ( monitor == null )
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		if ( dialogOwner == null )
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		Executable task = logPanel.graph.prepareRebase();
		return new RebaseGraphTask( this, task );
	}

}
