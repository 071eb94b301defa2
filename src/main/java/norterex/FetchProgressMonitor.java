/*
 * Sits between an operation that reports progress revision by revision and its output. Each
 * onProgress call may print one line and always passes totalOps to the ProgressTracker.
 * setProgress forwards a fraction straight to the output. checkCancelled throws CancelException
 * once the CancelToken reports cancellation, so callers can stop between steps.
 */
package norterex;

/**
 * Passes revision progress events to CommitOptions output and a ProgressTracker, and turns a
 * cancel request into CancelException.
 */
class FetchProgressMonitor implements ProgressMonitor
{
	private final CommitOptions output;
	private final CancelToken cancelHandler;
	private final ProgressTracker progress;

	public void setProgress(
		double progress
	) {
		output.setProgress( progress );
	}

	public void onProgress(
		long revision,
		String path,
		boolean isDir,
		ActionKind action,
		long totalOps
	) {
		// Change actions print as "Revision 12: " followed by action.describe(path); the receiving
		// actions print "Revision 12: Receiving <path>". Any action in neither group prints
		// nothing but still updates progress.
		if (
			( action == ActionKind.MOVED )
			|| (
				action == ActionKind.MODIFIED )
				|| (
					action == ActionKind.ADDED )
					|| (
						action == ActionKind.DELETED )
						|| (
							action == ActionKind.REPLACED )
							|| (
								action == ActionKind.COPIED )
								|| (
									action == ActionKind.PROPERTIES_CHANGED )
									|| (
										action == ActionKind.LOCKED )
										|| (
											action == ActionKind.UNLOCKED ) ) {
			output.print( "Revision " + revision + ": " + action.describe( path ) );
		}

		if (
			( action == ActionKind.RECEIVING_PROPERTIES )
			|| (
				action == ActionKind.RECEIVING_DELTA )
				|| (
					action == ActionKind.RECEIVING_FILE )
					|| (
						action == ActionKind.RECEIVING_FILE ) ) {
			output.print( "Revision " + revision + ": Receiving " + path );
		}

		progress.update( totalOps );
	}

	public void checkCancelled() {
		if ( cancelHandler.isCancelled() ) {
			throw new CancelException( "Operation cancelled." );
		}
	}

	public FetchProgressMonitor( CommitOptions consumer2, CancelToken cancellable, ProgressTracker counter ) {
		if( consumer2 == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if( cancellable == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		if( counter == null ) throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		output = consumer2;
		cancelHandler = cancellable;
		progress = counter;
	}

}
