package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Undoes the newest commit after the user confirms, and only when exactly one change is selected.
 */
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

    // Listens to the model, whose selection decides isEnabledFor.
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
    // isEnabledFor requires a single change, so current is expected to be set here.
    RepositoryEntry2 current = model.getSingleChange();

    // Declining the confirmation leaves the repository untouched.
    if(confirm(current, UndoMessages.getTitle(), host.getOwner()))
    {
      host.getRunner().execute(new UndoLastCommitOperation(current), new PrefixFilter(UndoMessages.getTitle()));
    }
  }
}
