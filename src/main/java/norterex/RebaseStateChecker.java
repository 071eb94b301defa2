/*
 * Command that inspects a repository before a rebase and returns the Task to run next. It opens
 * the repository through the owner's preferences and returns MergingStateNotice if Git is merging.
 * Otherwise it builds tracking data for the current branch and returns a RebaseRunner with it.
 */
package norterex;

class RebaseStateChecker extends AbstractCommand {
   final RepositoryEntry2 branch;
   final CommandPanelHost queue;
   final RebaseAction owner;

   RebaseStateChecker(RebaseAction owner, DialogOwner config, RepositoryEntry2 branch, CommandPanelHost queue) {
      super(config);
      this.owner = owner;
      this.branch = branch;
      this.queue = queue;
   }

   @Override
   protected Task perform(ProgressReporter reporter, CancelToken executionContext, DialogOwner dialogFactory) throws DetailedException {
      if (reporter == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/RebaseStateChecker", "perform"));
      } else if (executionContext == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 1, "norterex/RebaseStateChecker", "perform"));
      } else if (dialogFactory == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 2, "norterex/RebaseStateChecker", "perform"));
      } else {
         // The repository opened here is closed in the finally block on the merging return, on the
         // normal path, and when an exception is thrown.
         CommandParams repository = this.owner.branchSource.getPreferences().openRepository(this.branch);
         BranchTracking trackingBranch;
         try {
            GitRepository gitRepository = repository.getGitRepository();
            if (gitRepository.isMerging()) {
               return new MergingStateNotice(this);
            }

            RefName2 ref = gitRepository.getCurrentBranch();
            // When getCurrentBranch returns null, no tracking data is built and RebaseRunner gets
            // null.
            trackingBranch = ref != null ? BranchTracking.create(ref, repository, true, false) : null;
         } finally {
            repository.close();
         }

         return new RebaseRunner(this, trackingBranch);
      }
   }
}
