/*
 * Wizard that collects what to clone, where to put it and which project to open it in. The
 * repository page reports the chosen source through onRepositorySelected, onRevisionSelected or
 * onDirectory. Each of these stores a RepositoryRef in source, proposes a target directory on the
 * local page and shows that page. The local page later hands its checked directory to
 * setLocalDirectory, which passes it on to the project page. initContent must have run before any
 * of these calls, because they use localPage and projectPage.
 */
package norterex;

import java.io.File;

final class CloneWizard extends WizardPanel implements CloneDirectoryHandler {

  private final File directory;
  private final Project project;
  private final Preferences preferences;
  private final RepositoryHandle settings;
  private final RepositoryContext cloneContext;
  private final Attributes services;

  private LocalDirectoryPage localPage;
  private ProjectPage2 projectPage;
  private RepositoryRef source;
  private File localDirectory;


  public CloneWizard(File directory, Project project, Preferences preferences, RepositoryHandle settings,
      RepositoryContext cloneContext, Attributes services, DialogOwner owner) {
    super(owner);

    if (preferences == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (services == null) throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");

    this.directory = directory;
    this.project = project;
    this.preferences = preferences;
    this.settings = settings;
    this.cloneContext = cloneContext;
    this.services = services;

    setTitle(CloneStrings.getActionName());
    setFocusEnabled(false);
  }

  @Override
  protected void initContent() {
    new RepositoryPage(directory, true, CloneAction.svnAllowed,
        this, cloneContext.getRevisionCache(), cloneContext.getRepository(), settings, services, getDisplayer());

    // Both pages get the revision cache as their path settings, the same object the repository
    // page gets, so remembered directories and cloned URLs are shared between them.
    localPage = new LocalDirectoryPage(cloneContext.getRevisionCache(), getDisplayer(), this);
    projectPage = new ProjectPage2(project, preferences, this);
  }

  public void onRepositorySelected(RemoteUrl url) {
    if (url == null) return;

    setSource(RepositoryRef.ofLocation(url));
    // Recorded in the shared cache, which the repository page reads to build its history menu.
    cloneContext.getRevisionCache().addClonedUrl(url.getUrl(false));

    // Passing null hides the local page's revision panel, because setRevision shows it only for a
    // selection.
    updateLocation(RepositoryPage.nameFromRepository(url), null);

    showPage(localPage);
  }

  public void onRevisionSelected(RevisionSelection selection) {
    setSource(RepositoryRef.ofRemote(selection.getWorkingCopy(), selection.getWorkingCopy(), selection.getRevision(), null));
    cloneContext.getRevisionCache().addClonedUrl(selection.getWorkingCopy().toString());

    updateLocation(RepositoryPage.nameFromRevision(selection), selection);

    showPage(localPage);
  }

  public void onDirectory(File directory) {
    updateLocation(RepositoryPage.nameFromFile(directory), null);
    setSource(RepositoryRef.ofFile(directory));

    showPage(localPage);
  }

  public void setSource(RepositoryRef source) {
    this.source = source;
  }

  public File getLocalDirectory() {
    return localDirectory;
  }

  public void setLocalDirectory(File localDirectory) {
    this.localDirectory = localDirectory;
    projectPage.setDirectory(localDirectory);
  }

  public boolean isOpenInCurrentProject() {
    return projectPage.isOpenInCurrentProject();
  }

  public RepositoryRef getSource() {
    return source;
  }

  public Project getProject() {
    return projectPage.createProject();
  }

  /**
   * Proposes a sibling of the last project directory, named after the source. Example: last
   * directory /work/app and name lib give /work/lib. With no last directory, or one without a
   * parent, new File(lib) is relative to the working directory.
   */
  private void updateLocation(String defaultName, RevisionSelection selection) {
    File last = cloneContext.getRevisionCache().getLastProjectDir();

    if (defaultName != null) {
      File newDir = last != null && last.getParentFile() != null
        ? new File(last.getParentFile(), defaultName) : new File(defaultName);

      localPage.setDirectory(newDir);
    }

    localPage.setRevision(selection);
  }
}
