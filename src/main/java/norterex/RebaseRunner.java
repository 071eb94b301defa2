/*
 * Task that shows RebaseLogPanel for the checker's branch and the prepared tracking data, which
 * may be null. If the panel is confirmed, it queues the action the panel creates from the owner's
 * plan factory on the checker's queue, under the rebase output prefix.
 */
package norterex;

class RebaseRunner implements Task {
   final BranchTracking preparedRebase;
   final RebaseStateChecker checker;

   RebaseRunner(RebaseStateChecker checker, BranchTracking preparedRebase) {
      this.checker = checker;
      this.preparedRebase = preparedRebase;
   }

   public void run(DialogOwner dialogFactory) {
      if (dialogFactory == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/RebaseStateChecker$RebaseRunner", "run"));
      } else {
         RebaseLogPanel dialog = new RebaseLogPanel(this.checker.branch, this.preparedRebase, this.checker.owner.branchSource, dialogFactory);
         // The panel receives the owner's window state before it is checked for confirmation.
         dialog.setWindowState(this.checker.owner.commandSink);
         if (!dialog.isConfirmed()) {
            return;
         }

         CommandRunner action = dialog.createAction(this.checker.owner.planFactory);
         this.checker.queue.run(action, new PrefixFilter(RebaseStrings.getName()));
      }
   }
}
