/*
 * Task that shows a warning, titled with the rebase name, saying a rebase can't be done while the
 * repository is in merging state; RebaseStateChecker returns it instead of a RebaseRunner when Git
 * reports a merge in progress.
 */
package norterex;

class MergingStateNotice implements Task {
   final RebaseStateChecker checker;

   MergingStateNotice(RebaseStateChecker rebaseStateChecker) {
      this.checker = rebaseStateChecker;
   }

   public void run(DialogOwner dialogFactory) {
      if (dialogFactory == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/RebaseStateChecker$MergingStateNotice", "run"));
      } else {
         DialogFacade.showWarning(RebaseStrings.getName(), "Repository is in 'merging'-state.", "You can't perform a Rebase while repository is in 'merging'-state.", false, dialogFactory);
      }
   }
}
