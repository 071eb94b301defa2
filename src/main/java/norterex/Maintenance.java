/*
 * Runs Git housekeeping: count-objects -v, parsed into CountStats, and gc with optional flags,
 * whose progress maps onto 0 to 1 under a "Removing duplicate objects" label. Both methods are
 * synchronized, so one instance runs only one of them at a time.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Maintenance extends GitCommand implements OperationHandler
{
	public synchronized CountStats handleResult(
		CommandOutput out
	) {
		if( out == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		CountObjectsParser objectsParser;
		objectsParser = new CountObjectsParser( out );
		execute( "count-objects", Arrays.asList( "-v" ), objectsParser );
		return objectsParser.getStats();
	}

	public synchronized void handleOutcome(
		boolean includeBackup,
		boolean x,
		CommandOutput synchronizable2,
		CommitOptions commandGroupList
	) {
		if( synchronizable2 == null ) throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		List l;
		l = new ArrayList();

		// includeBackup adds --prune=now, which removes unreachable loose objects whatever their
		// age, and x adds --aggressive. With neither flag, gc runs with its defaults.
		if ( includeBackup ) {
			l.add( "--prune=now" );
		}

		if ( x ) {
			l.add( "--aggressive" );
		}

		execute(
			"gc", l, synchronizable2, ProgressPattern.create(
				commandGroupList, 0D, 1D, "Removing duplicate objects: ", new String[0]
			)
		);
	}

	public Maintenance( CommandParams context ) {
		super( context.getRunner(), context.getDirectory(), context.getPathResolver() );
		if( context == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
	}

}
