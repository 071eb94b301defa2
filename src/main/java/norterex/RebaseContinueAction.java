/*
 * Continues a paused rebase through the repository's rebase commands and always returns true.
 * RebaseAction2 therefore takes its success path and processes the head commit when a finish ref
 * is set.
 */
package norterex;

public final class RebaseContinueAction extends RebaseAction2 {
	public RebaseContinueAction( PathResolver2 pathRef, RebaseConfiguration configuration ) {
		super( pathRef, configuration );
	}


	@Override
	protected boolean performRebase( RepoEntry2 repoEntry, RebaseConfiguration configuration, CommandParams params,
			Reporter reporter ) throws DetailedException {
		log.info( "Rebase continue " + repoEntry );
		params.getRebaseCommands().continueRebase( reporter.getMonitor() );
		return true;
	}
}
