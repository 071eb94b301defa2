/*
 * A two-step wizard for adding a submodule. It opens on a repository page that has this dialog as
 * its handler. The page's callbacks (onRepositorySelected, onRevisionSelected, onDirectory) record
 * the choice, fill the defaults of the configuration panel and switch to that panel.
 * createOperation turns the final state into a command: an AddSubmoduleOperation when a revision
 * was chosen, else a CloneSubmoduleOperation for the URL typed into the panel. initContent must
 * run before any callback, because it creates the configuration panel those callbacks write to.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.io.File;

/**
 * Dialog to initially add a submodule to a repository.
 */
final class AddSubmoduleDialog
  extends WizardPanel
  implements CloneDirectoryHandler
{
  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private SubmoduleConfigPanel configPanel;

  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private final RepositoryContext repository;

  /**
   * May be null; it is the origin URL of the repository the submodule goes into, and it is offered
   * as an extra URL candidate.
   */
  private final RemoteUrl defaultUrl;

  private final RepositoryHandle settings;

  private final SvnCloneManager onFinished;

  private final RepoEntry2 submoduleRepo;

  /**
   * Only passed on to the repository page.
   */
  private final boolean hasWorkingTree;

  private final Attributes taskRunner;

  /** selected repository to base initial repository on */
  private RemoteUrl selectedUrl;

  /** selected ref to base working tree on */
  private WorkingCopy selectedRef;

  //**********************************************************************************************
  // Constructor
  //**********************************************************************************************

  @SuppressWarnings("CodeBlock2Expr")
  public AddSubmoduleDialog(RepoEntry2 submoduleRepo, boolean hasWorkingTree,
                            RepositoryHandle settings, @NotNull Attributes taskRunner,
                            @NotNull SvnCloneManager onFinished,
                            RepositoryContext repository, @Nullable RemoteUrl defaultUrl,
                            @NotNull DialogOwner owner)
  {
    super(owner);

    this.hasWorkingTree = hasWorkingTree;
    this.submoduleRepo = submoduleRepo;
    this.settings = settings;
    this.taskRunner = taskRunner;
    this.repository = repository;
    this.defaultUrl = defaultUrl;
    this.onFinished = onFinished;

    setTitle(SubmoduleStrings.getAddTitle());
  }

  //**********************************************************************************************
  // Overwritten methods
  //**********************************************************************************************

  @Override
  protected void initContent()
  {
    // The page is not stored in a field; it gets this dialog as the target of its selection
    // callbacks.
    new RepositoryPage(
      null,
      hasWorkingTree, CloneAction.svnAllowed, this, repository.getRevisionCache(),
      repository.getRepository(), settings, taskRunner,
      getOwner());

    // The revision cache also serves as the panel's PathSettings, which sets the initial state of
    // its svn checkbox.
    configPanel = new SubmoduleConfigPanel(submoduleRepo, defaultUrl, this, repository.getRevisionCache());
  }

  //**********************************************************************************************
  // Subroutines
  //**********************************************************************************************

  public void onRepositorySelected(RemoteUrl url)
  {
    // Only the URL panel is shown for this choice, and selectedRef stays as it was, so
    // createOperation still picks the clone branch if no revision was chosen.
    selectedUrl = url;
    configPanel.setDefaults(selectedUrl);
    showPage(configPanel);
    // Stores the chosen URL, rendered with asString(false), in the shared revision cache.
    repository.getRevisionCache().setUrl(selectedUrl.asString(false));
  }

  /**
   * Only this callback sets selectedRef, and a non-null selectedRef makes createOperation build an
   * add operation instead of a clone.
   */
  public void onRevisionSelected(RevisionSelection ref)
  {
    this.selectedRef = ref.getWorkingCopy();
    configPanel.setSelectedRef(ref);
    repository.getRevisionCache().setUrl(ref.getWorkingCopy().toString());
    showPage(configPanel);
  }

  public void onDirectory(File dir)
  {
    // A local directory is used as a URL made from its absolute path; unlike onRepositorySelected,
    // this does not update the revision cache.
    selectedUrl = RemoteUrl.fromString(dir.getAbsolutePath());
    configPanel.setDefaults(selectedUrl);
    showPage(configPanel);
  }

  /**
   * Call only after confirmation, since it reads the panel's current name, URL and revision
   * fields.
   */
  public PerRepositoryCommand createOperation()
  {
    String name = configPanel.getName();
    // The new submodule lies in the same root as the target view, at that view's path resolved
    // with the entered name.
    RepoFile nestedRepoFile = new RepoFile(submoduleRepo.getRoot(),  FilePath.resolve(submoduleRepo.getPath(), name));

    // In the add branch the source is the panel's getRef (remote or local working copy, per the
    // checkbox) and the target is the selected working copy.
    return selectedRef != null
           ? new AddSubmoduleOperation(nestedRepoFile, configPanel.getRef(), configPanel.getSelectedRef(),
                                       configPanel.getRefConfig(), onFinished)
           : new CloneSubmoduleOperation(nestedRepoFile, RemoteUrl.fromString(configPanel.getUrl()));
  }
}
