/*
 * Two-page wizard for opening a working tree. WorkingTreePage picks the directory and calls
 * setDirectory, which forwards it to ProjectPage and records whether Git must be initialized
 * there. Afterwards callers read the directory, an existing project, the current-project choice or
 * a newly created project, all delegated to the project page.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class OpenWorkingTreeWizard extends WizardPanel {
  private final Project repository;
  private final Preferences project;
  private final PathSettings recentFiles;

  private ProjectPage page;
  private File initDirectory;

  public OpenWorkingTreeWizard(final Project repository, @NotNull final Preferences project, final PathSettings recentFiles,
                               @NotNull DialogOwner owner) {
    super(owner);

    this.repository = repository;
    this.project = project;
    this.recentFiles = recentFiles;

    setTitle("Open Working Tree");
    setFocusEnabled(false);
  }

  @Override
  protected void initContent() {
    new WorkingTreePage(recentFiles, getOwner(), this);
    // Only the project page is kept, because every later getter delegates to it. None of them may
    // be called before initContent has run.
    page = new ProjectPage(repository, project, this);
  }

  public File getDirectory() {
    return page.getDirectory();
  }

  public Project getRepository() {
    return page.getExistingRepository();
  }

  public boolean isCurrentProjectSelected() {
    return page.isCurrentProjectSelected();
  }

  public File getInitDirectory() {
    return initDirectory;
  }

  public void setDirectory(final File file, final boolean initialize) {
    page.setDirectory(file);
    initDirectory = initialize ? file : null;
  }

  @NotNull
  public Project createRepository() {
    return page.createRepository();
  }
}
