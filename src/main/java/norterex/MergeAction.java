/*
 * Merges the selected commit into the working tree. isEnabled requires the base class check and a
 * non-null result from getSingleCommit(false). perform either runs MergeSourceChecker and possibly
 * a confirmation (quick merge) or shows MergeOptionsDialog, then queues a MergeOperation for that
 * commit on the command host. The object-typed overrides at the end cast their argument to
 * CommitSelection and delegate.
 */
package norterex;

final class MergeAction extends SelectionActionBase {
   private final RebaseFactory selection;
   private final Attributes settings;
   private final ActionContext taskRunner;
   private final boolean quickMerge;
   private final RepoSource mergeOptions;

   public MergeAction(CommitSelection commitSelection, RebaseFactory factory, RepoSource mergeOptions, Attributes settings, ActionContext taskRunner, boolean quickMerge) {
      super(commitSelection);
      this.selection = factory;
      this.settings = settings;
      this.taskRunner = taskRunner;
      this.quickMerge = quickMerge;
      this.mergeOptions = mergeOptions;
      // The action registers itself with the selection it was built with.
      commitSelection.register(this);
   }

   protected boolean isEnabled(CommitSelection commitSelection) {
      if (commitSelection == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/MergeAction", "isEnabled"));
      } else if (!super.isEnabled(commitSelection)) {
         return false;
      } else {
         return commitSelection.getSingleCommit(false) != null;
      }
   }

   protected void perform(CommitSelection commitSelection) {
      if (commitSelection == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/MergeAction", "perform"));
      } else {
         PathResolver2 pathResolver = commitSelection.getRepoFile();
         // This is the same call that isEnabled checks for a non-null result.
         RowItem rowItem = (RowItem)Assertions.notNull(commitSelection.getSingleCommit(false));
         // The merge settings are created for the selected repository before either branch, and
         // are read by the dialog only in the non-quick branch.
         MergeSettings mergeSettings = this.selection.createRebase(pathResolver);
         CommitId2 commitId = rowItem.getCommitId();
         boolean isFastForward;
         boolean isAutomatic;
         DialogOwner owner = this.taskRunner.getOwner();
         if (this.quickMerge) {
            // The check returns a three-way Boolean: FALSE stops the merge, null asks the user,
            // and TRUE proceeds without asking.
            Boolean result = MergeSourceChecker.checkMergeSources(pathResolver, commitId, false, this.mergeOptions, this.settings, owner);
            if (Boolean.FALSE.equals(result)) {
               return;
            }

            // no definite answer from the check: ask the user
            if (result == null && !DialogFacade.confirm("Merge", "Do you want to perform the merge?", "The selected revisions(s) will be merged to the working tree.", "Merge", false, owner)) {
               return;
            }

            // A quick merge never offers fast-forward or automatic commit.
            isFastForward = false;
            isAutomatic = false;
         } else {
            // quickMerge is false in this branch, so the dialog's boxes start editable and preset
            // from mergeSettings.
            MergeOptionsDialog dialog = new MergeOptionsDialog(mergeSettings, this.quickMerge, owner);
            if (!dialog.isConfirmed()) {
               return;
            }

            isFastForward = dialog.isFastForward();
            isAutomatic = dialog.isAutoCommit();
         }

         ObjectRef ref = new ObjectRef(commitId);
         // The commit id is wrapped in an ObjectRef, and the output is filtered with the Merge
         // prefix.
         this.taskRunner.getCommandHost().run(new MergeOperation(pathResolver, ref, isFastForward, isAutomatic), new PrefixFilter("Merge"));
      }
   }

   @Override
   protected boolean isApplicable(ActionMap2 dataProvider) {
      return this.isEnabled((CommitSelection)dataProvider);
   }

   @Override
   protected void perform(Object dataProvider) {
      this.perform((CommitSelection)dataProvider);
   }

   @Override
   protected boolean isEnabled(Object dataProvider) {
      return this.isEnabled((CommitSelection)dataProvider);
   }
}
