/*
 * Starts or resumes a rebase for the single repository selected in a ChangesModel. For a
 * repository already in REBASING state, it shows RebaseInProgressDialog and runs the action that
 * dialog creates. Otherwise it queues a RebaseStateChecker, which later yields either a
 * MergingStateNotice or a RebaseRunner that shows the rebase dialog. Those helpers read
 * branchSource, planFactory and commandSink from this object through its package-visible fields.
 */
package norterex;

public final class RebaseAction extends ChangesAction {
   final LogContext branchSource;
   final RebaseConfigurationProvider planFactory;
   final WindowState commandSink;

   /**
    * All four of session, branchSource, planFactory and commandSink must be non-null; environment
    * goes to the superclass unchecked here. The action then registers itself with the session.
    */
   public RebaseAction(ChangesModel session, LogContext branchSource, RebaseConfigurationProvider planFactory, WindowState commandSink, ActionContext environment) {
      super(session, environment);
      if (session == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/RebaseAction", "<init>"));
      } else if (branchSource == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 1, "norterex/RebaseAction", "<init>"));
      } else if (planFactory == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 2, "norterex/RebaseAction", "<init>"));
      } else if (commandSink == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 3, "norterex/RebaseAction", "<init>"));
      } else {
         this.branchSource = branchSource;
         this.planFactory = planFactory;
         this.commandSink = commandSink;
         session.register(this);
      }
   }

   protected boolean isEnabled(ChangesModel session) {
      if (session == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/RebaseAction", "isEnabled"));
      } else if (!super.isEnabled(session)) {
         return false;
      } else {
         // Enabled only when the base check passes and the session has a single selected change.
         return session.getSingleChange() != null;
      }
   }

   protected void perform(ChangesModel session) {
      if (session == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/RebaseAction", "perform"));
      } else {
         RepositoryEntry2 repo = session.getSingleChange();

         assert repo != null;

         // checkRepository gets the rebase name and the host's owner; a false result ends the
         // action.
         if (!this.checkRepository(repo, RebaseStrings.getName(), this.host.getOwner())) {
            return;
         }

         // a rebase already in progress is continued or aborted, otherwise a new one is started
         if (repo.getRepoType() == RepositoryOperation2.REBASING) {
            this.runInteractive(session.getSingleChange());
         } else {
            this.runAutomatic(repo);
         }

      }
   }

   private void runInteractive(RepositoryEntry2 branch) {
      // The dialog is told whether the branch is unmarked; on confirm, it creates the action from
      // the plan configuration for this branch.
      RebaseInProgressDialog dialog = new RebaseInProgressDialog(!branch.isMarked(), this.host.getOwner());
      if (!dialog.isConfirmed()) {
         return;
      }

      RebaseAction2 abstractCommand = dialog.createAction(branch, this.planFactory.getConfiguration(branch));
      this.host.getCommandHost().run(abstractCommand, new PrefixFilter(RebaseStrings.getName()));
   }

   private void runAutomatic(RepositoryEntry2 branch) {
      CommandPanelHost queue = this.host.getCommandHost();
      // The checker runs on the same queue it is given, so the task it returns can queue the final
      // rebase action there.
      queue.run(new RebaseStateChecker(this, this.host.getOwner(), branch, queue));
   }

   @Override
   protected boolean isApplicable(ActionMap2 dataProvider) {
      // The object-typed overrides cast to ChangesModel and delegate to the typed methods above.
      return this.isEnabled((ChangesModel)dataProvider);
   }

   @Override
   protected void perform(Object dataProvider) {
      this.perform((ChangesModel)dataProvider);
   }

   @Override
   protected boolean isEnabled(Object dataProvider) {
      return this.isEnabled((ChangesModel)dataProvider);
   }
}
