/*
 * Rebase step that aborts the rebase in progress: it logs the repository, calls abort on the
 * parameters' rebase state with the reporter's monitor, and returns false.
 */
package norterex;

public final class RebaseAbortHandler extends RebaseAction2 {
   public RebaseAbortHandler(PathResolver2 pathResolver, RebaseConfiguration config) {
      super(pathResolver, config);
   }

   @Override
   protected boolean performRebase(RepoEntry2 repo, RebaseConfiguration config, CommandParams params, Reporter reporter) {
      this.log.info("Rebase abort " + repo);
      params.getRebaseState().abort(reporter.getMonitor());
      return false;
   }
}
