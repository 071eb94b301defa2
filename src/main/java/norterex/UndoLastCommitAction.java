/*
 * Offers undoing the head commit of the single selected change and runs an UndoLastCommitOperation
 * through the host's runner once the user confirms. confirm adds checks on top of the base
 * confirm. A missing head, or a head without parents, ends with a warning. Otherwise a question is
 * shown whose wording and extra warning depend on whether the upstream branch already contains the
 * head. isPushed finds that out by opening the working tree with JGit and testing ancestry with a
 * RevWalk.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;

public final class UndoLastCommitAction
  extends ChangesAction
{
  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private final RepositoryContext2 repository;

  //**********************************************************************************************
  // Constructor
  //**********************************************************************************************

  public UndoLastCommitAction(ChangesModel model, RepositoryContext2 repository,
                              ActionContext context)
  {
    super(model, context);

    this.repository = repository;

    // Registers this action as a listener of the model it acts on.
    model.addListener(this);
  }

  //**********************************************************************************************
  // Overwritten methods
  //**********************************************************************************************

  @Override
  protected boolean isEnabledFor(@NotNull ChangesModel model)
  {
    boolean result = super.isEnabledFor(model);
    if(!result)
    {
      return false;
    }

    // exactly one entry must be selected
    result = model.getSingleChange() != null;
    return result;
  }

  @Override
  protected void perform(@NotNull ChangesModel model)
  {
    RepositoryEntry2 current = model.getSingleChange();

    // Calls the overridden confirm, so all head and upstream checks happen before anything runs.
    if(confirm(current, UndoMessages.getTitle(), host.getOwner()))
    {
      host.getRunner().execute(new UndoLastCommitOperation(current), new PrefixFilter(UndoMessages.getTitle()));
    }
  }

  /**
   * Asks whether to undo the head commit, showing its message, author and date; warns more
   * strongly when the upstream branch already holds it.
   */
  @Override
  protected boolean confirm(@NotNull RepositoryEntry2 current, @NotNull String title, @NotNull DialogOwner owner)
  {
    // The base confirm runs first, and a refusal returns before any repository data is read.
    if(!super.confirm(current, title, owner))
    {
      return false;
    }

    // Without a head there is nothing to undo, so the dialog ends with a warning.
    ChangeSpec head = current.getHeadInfo();
    if(head == null)
    {
      DialogFacade.showWarning(title, UndoMessages.getNoCommitMessage(), null, false, owner);
      return false;
    }
    // The first commit has no parent to go back to.
    if(head.getParents() == null || head.getParents().isEmpty())
    {
      DialogFacade.showWarning(title, UndoMessages.getCannotUndoMessage(), null, false, owner);
      return false;
    }

    // Decides both the confirm wording and whether the pushed-commit warning is put before the
    // commit details.
    boolean pushed = isPushed(current, head);
    return DialogFacade.confirm(title, UndoMessages.getConfirmMessage(pushed),
                                UndoMessages.describeCommit(head, pushed, repository.getBranchList().getDateTimeFormat()),
                                UndoMessages.getButtonText(), pushed, owner);
  }

  /** True if the upstream branch of the repository contains the head commit. */
  private static boolean isPushed(RepositoryEntry2 current, ChangeSpec head)
  {
    RefName2 upstream = current.getUpstreamBranch();
    // Without an upstream branch the commit counts as not pushed.
    if(upstream == null)
    {
      return false;
    }

    try
    {
      // setup() locates the git directory from the working tree before build opens the repository.
      Repository git = new FileRepositoryBuilder().setWorkTree(current.getRootDirectory()).setup().build();
      RevWalk walk = new RevWalk(git);
      try
      {
        // getRef returns null when the upstream ref does not exist, which counts as not pushed.
        Ref ref = git.getRef(RefName2.toRefString(upstream));
        // Example: if the upstream tip is the head commit or a descendant of it, the head is
        // merged into it and the result is true.
        return ref != null && ref.getObjectId() != null
               && walk.isMergedInto(walk.parseCommit(head.getCommitId().toObjectId()), walk.parseCommit(ref.getObjectId()));
      }
      finally
      {
        // The walk and repository are released in finally, whether the check returns or throws.
        walk.release();
        git.close();
      }
    }
    catch(IOException ex)
    {
      // A read failure counts as not pushed, so the milder confirm message is shown.
      return false;
    }
  }
}
