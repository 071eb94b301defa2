/*
 * Offers adding a submodule for the single selected directory and runs the chosen command through
 * the context's command host. perform picks between two paths. A FOREIGN directory of kind
 * SUBMODULE whose parent view is open gets its registry files written by a SubmoduleUpdater. Any
 * other directory opens an AddSubmoduleDialog, and after confirmation the dialog builds the
 * operation to run. isEnabledFor limits the action to exactly one selected directory whose
 * validity is VALID or FOREIGN.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class AddSubmoduleAction
  extends ChangesAction
{
  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private final RepositoryContext repository;

  /**
   * Supplies the settings handle, taken with getHandle(false), that is passed to the dialog.
   */
  private final RepoSource urlProvider;

  private final Attributes taskRunner;

  /**
   * Only handed to the dialog, which gives it to the add operation that starts the clone.
   */
  private final SvnCloneManager onFinished;

  //**********************************************************************************************
  // Constructor
  //**********************************************************************************************

  public AddSubmoduleAction(@NotNull ChangesModel model, @NotNull ActionContext context,
                            @NotNull RepositoryContext repository,
                            @NotNull RepoSource urlProvider,
                            @NotNull SvnCloneManager onFinished,
                            @NotNull Attributes taskRunner)
  {
    super(model, context);

    this.repository = repository;
    this.urlProvider = urlProvider;
    this.taskRunner = taskRunner;
    this.onFinished = onFinished;

    // Registers this action as a listener of the model it acts on.
    model.addListener(this);
  }

  //**********************************************************************************************
  // Overwritten methods
  //**********************************************************************************************

  @Override
  protected void perform(@NotNull ChangesModel model)
  {
    RepoDirectory directory = model.getSelectedDirectories().getSingle();

    // isEnabledFor returns false when there is no single directory, so perform expects a non-null
    // one here.
    assert directory != null;

    // True only when the parent view (getView(false)) is open and the directory counts as FOREIGN;
    // a VALID directory always gives false.
    boolean parentExists = directory.getView(false).getInfo().isOpen() &&
                           directory.getValidityInfo().getValidity() == RepositoryValidity.FOREIGN;

    // Example: a FOREIGN SUBMODULE directory with an open parent view takes this branch and only
    // registers. The same directory with a closed parent view goes to the dialog instead.
    if(parentExists && directory.getKind() == ChangeKind3.SUBMODULE)
    {
      // add registry files
      RepoView view = directory.getView(true);
      NamedValue title = new PrefixFilter(SubmoduleStrings.getRegisterTitle());
      CommandPanelHost runner = context.getCommandHost();
      SubmoduleUpdater submoduleUpdater = new SubmoduleUpdater(view, context.getOwner());
      runner.run(submoduleUpdater, title);
    }
    else
    {
      // A nested kind under an open parent is added through the parent repository's view; every
      // other case uses the directory's own view.
      RepoView view = parentExists && ChangeKind3.isNested(directory.getKind())
                      ? directory.getView(false) // use parent repo to add submodule
                      : directory.getView(true);

      RepositoryEntry2 entry = view.getRepository();

      // With no origin configured the default URL stays null, and the dialog's URL candidates are
      // then built without it.
      RemoteConfig origin = entry.getSettings().getOrigin();
      RemoteUrl originUrl = origin != null ? origin.getRemoteUrl() : null;

      // add submodule
      AddSubmoduleDialog dialog =
        new AddSubmoduleDialog(view, !entry.hasSettingsEntries(), urlProvider.getHandle(false),
                               taskRunner, onFinished, repository, originUrl, context.getOwner());
      // A cancelled dialog runs nothing.
      if(!dialog.isConfirmed())
      {
        return;
      }

      NamedValue title = new PrefixFilter(SubmoduleStrings.getAddTitle());
      CommandPanelHost runner = context.getCommandHost();
      // Returns an add operation when a revision was picked in the dialog, otherwise a clone
      // operation.
      PerRepositoryCommand operation = dialog.createOperation();
      runner.run(operation, title);
    }
  }

  /**
   * Adds to the base check: exactly one directory must be selected, and its validity must be VALID
   * or FOREIGN.
   */
  @Override
  protected boolean isEnabledFor(@NotNull ChangesModel model)
  {
    boolean result = super.isEnabledFor(model);
    if(!result)
    {
      return false;
    }

    RepoDirectory directory = model.getSelectedDirectories().getSingle();
    if(directory == null)
    {
      return false;
    }

    RepositoryValidity validity = directory.getValidityInfo().getValidity();
    result = validity == RepositoryValidity.VALID || validity == RepositoryValidity.FOREIGN;
    return result;
  }
}
