/*
 * Rebases commits from one ref onto another and can record a finish ref in the shared
 * configuration for RebaseAction2 to process afterwards. create builds the common case: the
 * current head ref rebased onto its upstream, with no ref update. performRebase resolves HEAD to
 * its actual ref name on whichever side names it, so the rebase commands receive a concrete ref.
 * It always returns true.
 */
package norterex;

public final class RebaseToAction extends RebaseAction2 {
	private final CommitRef onto;
	private final boolean updateRef;
	private final CommitRef from;
	private final CommitId2 commit;


	public static RebaseToAction create( RepositoryEntry2 repository, RebaseConfiguration configuration ) {
		RefName2 name = (RefName2) Assertions.assertNotNull( repository.getUpstreamBranch() );
		RefName2 name1 = (RefName2) Assertions.assertNotNull( repository.getHeadRef() );
		return new RebaseToAction( repository, name, false, name1, null, configuration );
	}


	public RebaseToAction( PathResolver2 repositoryProvider, CommitRef onto, boolean updateRef, CommitRef from,
			CommitId2 commit, RebaseConfiguration configuration ) {
		super( repositoryProvider, configuration );
		if ( repositoryProvider == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if ( onto == null )
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		if ( from == null )
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		this.updateRef = updateRef;
		this.from = from;
		this.commit = commit;
		this.onto = onto;
	}


	@Override
	protected boolean performRebase( RepoEntry2 repoEntry, RebaseConfiguration configuration, CommandParams params,
			Reporter reporter ) throws DetailedException {
		log.info( "Rebase " + repoEntry + " (" + from + "," + commit + ") to " + onto );
		// With updateRef set and a ref name as the target, that ref becomes the finish ref; the
		// HEAD cases below may replace it.
		if ( updateRef && onto instanceof RefName2 )
			configuration.setFinishRef( (RefName2) onto );
		// HEAD on the from side is checked first, so when both sides are HEAD only rebaseFromHead
		// runs.
		if ( from.equals( RefName2.HEAD ) ) {
			rebaseFromHead( params, configuration, reporter );
		} else if ( onto.equals( RefName2.HEAD ) ) {
			rebaseToHead( params, configuration, reporter );
		} else {
			params.getRebaseCommands().rebase( from, commit, onto, reporter.getMonitor() );
		}
		return true;
	}


	private void rebaseFromHead( CommandParams params, RebaseConfiguration configuration, Reporter reporter )
			throws DetailedException {
		RefName2 head = ((Ref2) (Assertions.assertNotNull( params.getRepositoryState().getRef( RefName2.HEAD ) ))).getRefName();
		// Undoes the finish ref set in performRebase, so after success RebaseAction2 skips its
		// finish-ref processing.
		if ( updateRef )
			configuration.setFinishRef( null );
		params.getRebaseCommands().rebase( head, commit, onto, reporter.getMonitor() );
	}


	private void rebaseToHead( CommandParams params, RebaseConfiguration configuration, Reporter reporter )
			throws DetailedException {
		RefName2 head = ((Ref2) (Assertions.assertNotNull( params.getRepositoryState().getRef( RefName2.HEAD ) ))).getRefName();
		// Records the resolved head ref, not the symbolic HEAD, as the finish ref.
		if ( updateRef )
			configuration.setFinishRef( head );
		params.getRebaseCommands().rebase( from, commit, head, reporter.getMonitor() );
	}
}
