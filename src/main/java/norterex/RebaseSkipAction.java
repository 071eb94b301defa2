/*
 * Skips the current patch of a paused rebase and returns true, so RebaseAction2 follows its
 * success path.
 */
package norterex;

final class RebaseSkipAction extends RebaseAction2 {
	public RebaseSkipAction( PathResolver2 pathRef, RebaseConfiguration configuration ) {
		super( pathRef, configuration );
	}


	@Override
	protected boolean performRebase( RepoEntry2 repoEntry, RebaseConfiguration configuration, CommandParams params,
			Reporter reporter ) throws DetailedException {
		log.info( "Rebase skip " + repoEntry );
		params.getRebaseCommands().skipRebase( reporter.getMonitor() );
		return true;
	}
}
