/*
 * Deletes one tag, local branch or remote branch that points at a single selected commit. Both
 * isApplicable and isEnabledFor go through canDelete. It asks the base class first, then requires
 * one commit with at least one ref left after filterRefs. perform goes through performDelete,
 * which confirms and deletes a single ref directly, or opens DeleteRefDialog to pick one when
 * there are several. Remote refs go through deleteRemoteBranch, which asks whether to remove
 * remotely or only locally. Every delete ends as a task handed to the host's runner.
 */
package norterex;

import java.util.List;

final class DeleteRefAction extends TdBase {
  /**
   * Supplies the dialog owner for every prompt and the runner that executes delete tasks.
   */
  private final ActionContext host;

  public DeleteRefAction(CommitSelection commits, ActionContext host) {
    super(commits);
    if (host == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.host = host;
      // Registration with the selection happens only after host is stored, so the action is fully
      // set up before the selection holds it.
      commits.register(this);
    }
  }

  /**
   * Returns false rather than throwing for an unsuitable selection. A null from
   * getSingleCommit(false), or no ref surviving the filter, gives false.
   */
  protected boolean canDelete(CommitSelection input) {
    if (input == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (!super.isApplicable(input)) {
      return false;
    } else {
      RowItem node = input.getSingleCommit(false);
      if (node == null) {
        return false;
      } else {
        List refs = filterRefs(node.getRefs());

        return refs.size() > 0;
      }
    }
  }

  /**
   * Depends on canDelete having passed first. The notNull and check calls stop here if the
   * selection no longer holds one commit with a deletable ref.
   */
  protected void performDelete(CommitSelection sources) {
    if (sources == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      RowItem node = (RowItem) Assertions.notNull(sources.getSingleCommit(false));
      PathResolver2 repo = (PathResolver2) Assertions.notNull(sources.getRepoFile());

      // refs1 holds every ref on the commit and refs holds the filtered subset that may be
      // deleted. Both are kept so lastRef can compare their sizes.
      List refs1 = node.getRefs();
      List refs = filterRefs(refs1);

      Assertions.check(refs.size() > 0);

      if (refs.size() == 1) {
        RefName2 ref = (RefName2) refs.get(0);
        // lastRef is true only when the one deletable ref is also the commit's only ref and the
        // commit has no additional refs. Example: a commit carrying just one tag gives sizes 1 and
        // 1, so the stronger warning is shown and true is passed to confirm. If the commit also
        // carries a ref removed by the filter, the sizes are 1 and 2 and lastRef is false.
        boolean lastRef = refs.size() == refs1.size() && node.getAdditionalRefs().isEmpty();
        if (ref.isRemote()) {
          // Remote refs skip the confirm dialog here because deleteRemoteBranch asks its own
          // question.
          Ref2 branch = this.createBranchRef(node.getCommitId(), ref);

          this.deleteRemoteBranch(branch, repo);
        } else {
          String title;
          StringBuilder message;
          String desc;
          String okLabel;
          if (ref.isTag()) {
            title = "Delete Tag";
            message = new StringBuilder();
            message.append("Do you really want to delete the tag '").append(ref.getName()).append("'?");
            desc = lastRef ? "Restoring the belonging commits will be very difficult!" : "This tag will be deleted from the selected commit, but nothing else.";

            okLabel = "Delete Tag";
          } else {
            title = "Delete Local Branch";
            message = new StringBuilder();
            message.append("Do you really want to delete the local branch '").append(ref.getName()).append("'?");
            desc = lastRef ? "Restoring the belonging commits will be very difficult!" : "This branch pointer will be deleted from the selected commit.";

            okLabel = "Delete Branch";
          }

          // A declined confirmation returns before any task is started, leaving the ref untouched.
          if (!DialogFacade.confirm(title, message.toString(), desc, okLabel, lastRef, this.host.getOwner())) {
            return;
          }

          this.deleteTagOrBranch(ref, sources.getRepoFile());
        }

      } else {
        // With two or more deletable refs the user chooses one in the dialog, and only that ref is
        // deleted.
        DeleteRefDialog dialog = new DeleteRefDialog(refs, this.host.getOwner());
        if (!dialog.isConfirmed()) {
          return;
        }

        // This is read only after isConfirmed returned true. getSelectedRef throws
        // IllegalStateException if no row is selected.
        RefName2 ref2 = dialog.getSelectedRef();

        if (ref2.isRemote()) {
          Ref2 branch = this.createBranchRef(node.getCommitId(), ref2);

          this.deleteRemoteBranch(branch, repo);
        } else {
          this.deleteTagOrBranch(ref2, sources.getRepoFile());
        }

      }
    }
  }

  /**
   * The answer from askChoice decides the outcome. 8 runs DeleteBranchOperation through the
   * runner, 4 falls back to deleteTagOrBranch, and any other value deletes nothing.
   */
  private void deleteRemoteBranch(Ref2 branch, PathResolver2 repo) {
    RefName2 name = branch.getRef();

    int option = DialogFacade.askChoice(DialogStrings.getDelete(), "Do you want to remove the remote branch " + name.getName() + " from the remote repository?", "You may only locally remove the branch from your list of remote branches, but this may bring back the branch with the next fetch.", "Remove Remotely", "Remove Only Locally", false, this.host.getOwner());
    CommandPanelHost runner;
    if (option == 8) {
      runner = this.host.getRunner();

      runner.run(new DeleteBranchOperation(repo, branch.getRef()), new PrefixFilter("Delete Branch"));
    } else if (option == 4) {
      this.deleteTagOrBranch(branch.getRef(), repo);
    }

  }

  /**
   * Tags are deleted by name and branches by their RefName2. Both run through the host's runner
   * with a matching prefix filter.
   */
  private void deleteTagOrBranch(RefName2 ref, PathResolver2 repo) {
    CommandPanelHost runner;
    if (ref.isTag()) {
      runner = this.host.getRunner();

      runner.run(new DeleteTagTask(repo, ref.getName()), new PrefixFilter("Delete Tag"));
    } else {
      runner = this.host.getRunner();

      runner.run(new DeleteBranchTask(repo, ref), new PrefixFilter("Delete Branch"));
    }

  }

  /**
   * canDelete and performDelete both use this same filter, so the refs that enable the action are
   * the ones offered for deletion.
   */
  private List filterRefs(List in) {
    List out = Marker.filter(in, true, false, true, true, true, null);

    return out;
  }

  /**
   * Pairs the commit with the remote ref, passing the same ref for both ref arguments of
   * TrackedRef.
   */
  private Ref2 createBranchRef(CommitId2 commit, RefName2 ref) {
    return new TrackedRef(commit, ref, ref);
  }

  @Override
  protected boolean isApplicable(ActionMap2 input) {
    return this.canDelete((CommitSelection) input);
  }

  @Override
  protected void perform(Object input) {
    this.performDelete((CommitSelection) input);
  }

  @Override
  protected boolean isEnabledFor(Object input) {
    return this.canDelete((CommitSelection) input);
  }
}
