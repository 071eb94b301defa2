/*
 * Runs one rebase step on a repository as a command and keeps ref bookkeeping in a shared
 * RebaseConfiguration. Subclasses supply performRebase, and runOn uses its boolean result to
 * choose which refs to pass to CommitOperations. Afterwards runOn clears the configuration's
 * starting commit, starting ref and finish ref, even when that processing throws. Only then does
 * it tell the handler that the repository changed.
 */
package norterex;

import java.util.Collections;

abstract class RebaseAction2 extends PerRepositoryCommand {
	private final RebaseConfiguration configuration;


	@Override
	protected final void runOn( RepoEntry2 entry, CommandParams params, Reporter r, ResultHandler handler,
			ProgressReporter pr, CancelToken monitor) throws DetailedException {
		if ( entry == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if ( params == null )
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		if ( r == null )
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		if ( handler == null )
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		if ( pr == null )
			throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
		if ( monitor == null )
			throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );
		// performRebase runs outside the try, so if it throws, neither the ref processing nor the
		// configuration reset below takes place.
		boolean b = performRebase( entry, configuration, params, r );
		try {
			CommitOperations cop = params.getCommitOperations();
			// On failure the starting ref is processed; the starting commit is used only when no
			// starting ref is set.
			if ( !b ) {
				RefName2 name = configuration.getStartingRef();
				CommitId2 id = configuration.getStartingCommit();
				if ( name != null )
					cop.processEntry( name, null, false, r.getMonitor(), new ProgressReporterAdapter( pr ) );
				else if ( id != null )
					cop.processEntry( new ObjectRef( id ), null, false, r.getMonitor(), new ProgressReporterAdapter( pr ) );
			} else {
				// On success a head commit must exist, and it is processed fully only when a
				// finish ref was recorded.
				CommitId2 id = ( CommitId2 ) (Assertions.assertNotNull( params.getRepositoryState().getHeadCommitId() ));
				RefName2 name = configuration.getFinishRef();
				if ( name != null ) {
					cop.processEntry( name, null, false, r.getMonitor(), new ProgressReporterAdapter( pr ) );
					cop.processItemsFull( Collections.singletonList( new ObjectRef( id ) ), true, true, true, false,
							r.getMonitor() );
				}
			}
		} finally {
			// Clearing these keeps one run's refs from carrying over into the next action that
			// shares this configuration.
			configuration.setStartingCommit( null );
			configuration.setFinishRef( null );
			configuration.setStartingRef( null );
		}
		// Reached only when no exception escaped the steps above.
		handler.notifyChanged( entry, ChangeType.REPOSITORY, false );
	}


	protected abstract boolean performRebase( RepoEntry2 repoEntry, RebaseConfiguration configuration,
			CommandParams params, Reporter reporter ) throws DetailedException;


	protected RebaseAction2( PathResolver2 pathRef, RebaseConfiguration configuration ) {
		super( pathRef );
		this.configuration = configuration;
	}
}
