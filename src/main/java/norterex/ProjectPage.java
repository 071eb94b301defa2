/*
 * Wizard page that decides how a chosen directory joins a project. It can start a new project,
 * reopen the existing project that already lists the directory as a root, or add the directory to
 * the currently open project. setDirectory drives the page state: it looks the directory up among
 * all projects, enables only the options that apply, keeps the selection on an enabled option and
 * prefills a suggested name. The name field is editable only while the new-project option is
 * selected, and validation requires text there.
 */
package norterex;

import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class ProjectPage extends ValidatedWizardPage implements FieldListener, Validator2 {
  /**
   * The currently open project, possibly null. The current-project option is enabled only when
   * this project exists and does not already list the directory.
   */
  private final Project repository;
  /**
   * Preferences that hold all known projects. findRepository searches them, and createRepository
   * passes them to the new Project.
   */
  private final Preferences project;

  private TextFieldEditor projectNameField;
  private RadioEditor newProjectRadio;
  private RadioEditor existingProjectRadio;
  private RadioEditor currentProjectRadio;

  private File directory;
  /**
   * The first project whose root paths include the directory, or null. It is recomputed on every
   * setDirectory call.
   */
  private Project existingRepository;

  public ProjectPage(final Project repository, @NotNull final Preferences project, @NotNull final OpenWorkingTreeWizard wizard) {
    super("Project", wizard);

    this.repository = repository;
    this.project = project;
  }

  @Override
  public void onFieldChanged(@NotNull final FormField field) {
    updateProjectNameEnabled();
  }

  @Override
  public void validate(@NotNull final FormField field) throws ValidationException {
    // Only the name field is checked, and only for a null result from getTextOrNull; the three
    // radios registered with this validator always pass.
    if (field == projectNameField) {
      if (projectNameField.getTextOrNull() == null) {
        throw new ValidationException("Please specify a project name. It is used to identify your project.");
      }
    }
  }

  @Override
  public String getTitle() {
    return "Decide whether where to open the newly cloned repository.";
  }

  @NotNull
  @Override
  public JComponent createComponent(@NotNull final Container container) {
    final JComponent root = ComponentFactory3.addPanel(container);

    projectNameField = new TextFieldEditor(OpenWorkingTreeStrings.getProjectNameLabel(), root);

    final ButtonGroup buttonGroup = new ButtonGroup();

    newProjectRadio = new RadioEditor("Open in new project", buttonGroup, root);
    newProjectRadio.addListener(this);

    existingProjectRadio = new RadioEditor("Open existing project", buttonGroup, root);
    existingProjectRadio.addListener(this);

    currentProjectRadio = new RadioEditor("Open in current project", buttonGroup, root);
    currentProjectRadio.addListener(this);

    // Registration runs after all four controls exist, because registerControls reads each of the
    // fields.
    registerControls(getHandler());

    // Mnemonics are visited in display order: new-project radio, name label, existing radio,
    // current radio.
    final MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
    newProjectRadio.acceptVisitor(mnemonicAssigner);
    projectNameField.addLabelTo(mnemonicAssigner);
    existingProjectRadio.acceptVisitor(mnemonicAssigner);
    currentProjectRadio.acceptVisitor(mnemonicAssigner);
    mnemonicAssigner.assignMnemonics();

    //noinspection MagicNumber
    final GridBuilder gridBuilder = new GridBuilder(root);
    gridBuilder.addWideConditionalRow();

    gridBuilder.addFixedColumn();
    gridBuilder.addDefaultColumnSpacing();
    gridBuilder.addStretchColumn();

    // Rows alternate between content and padding, so the content rows land at indices 0, 2, 4 and
    // 6, matching the first argument of the place calls below.
    gridBuilder.addRow();
    gridBuilder.addDefaultRowPadding();
    gridBuilder.addRow();
    gridBuilder.addDefaultRowPadding();
    gridBuilder.addRow();
    gridBuilder.addDefaultRowPadding();
    gridBuilder.addRow();
    gridBuilder.addFixedRowAt(50);

    gridBuilder.placeComponentSpanFlags(newProjectRadio.getFieldComponent(), 0, 0, 1, 4, true, true, true, false);
    gridBuilder.placeNode(projectNameField, 2, 1);

    gridBuilder.placeComponentSpanFlags(existingProjectRadio.getFieldComponent(), 4, 0, 1, 4, true, true, true, false);
    gridBuilder.placeComponentSpanFlags(currentProjectRadio.getFieldComponent(), 6, 0, 1, 4, true, true, true, false);

    return root;
  }

  @Override
  public JComponent getFocusComponent() {
    // Focus goes to the name field when it is editable, else to the current-project radio if
    // selected, else to the existing-project radio.
    if (projectNameField.isEnabled()) {
      return projectNameField.getTextField();
    } else if (currentProjectRadio.isSelected()) {
      return currentProjectRadio.getFieldComponent();
    } else {
      Assertions.check(existingProjectRadio.isEnabled());
      return existingProjectRadio.getFieldComponent();
    }
  }

  public void setDirectory(@NotNull final File directory) {
    // Captured before the overwrite, so only the first call can preselect the current project
    // below.
    final boolean directoryNotSet = this.directory == null;
    this.directory = directory;
    existingRepository = findRepository(directory);

    // Exactly one of the new and existing options is enabled, depending on whether some project
    // already has this root.
    newProjectRadio.setEnabled2(existingRepository == null);
    existingProjectRadio.setEnabled2(existingRepository != null);
    // For example, with an open project whose roots are [A], choosing A disables this option and
    // choosing B enables it.
    currentProjectRadio.setEnabled2(repository != null && !containsDirectory(repository, directory));

    // The suggestion is rewritten on every call where a new project is possible, replacing any
    // name typed earlier.
    if (newProjectRadio.isEnabled()) {
      projectNameField.setText(ProjectFactory.suggestName(project, directory));
    }

    // First call only, with an open project that has no roots yet. The directory cannot be among
    // empty roots, so the current option is enabled and the check holds.
    if (directoryNotSet && repository != null && repository.getSettings().getRootPaths().getFiles().isEmpty()) {
      Assertions.check(currentProjectRadio.isEnabled());
      currentProjectRadio.select();
    }

    // Moves a selection off an option that has just been disabled. Since new and existing are
    // never enabled together, swapping between them always lands on an enabled option.
    if (!newProjectRadio.isEnabled() && newProjectRadio.isSelected()) {
      existingProjectRadio.select();
    } else if (!existingProjectRadio.isEnabled() && existingProjectRadio.isSelected()) {
      newProjectRadio.select();
    } else if (!currentProjectRadio.isEnabled() && currentProjectRadio.isSelected()) {
      // The current option is disabled, so new is preferred, else existing; one of those two is
      // always enabled.
      if (newProjectRadio.isEnabled()) {
        newProjectRadio.select();
      } else {
        Assertions.check(existingProjectRadio.isEnabled());
        existingProjectRadio.select();
      }
    }

    // Picks a default when nothing is selected yet: current for an open project with no roots,
    // else new, else existing.
    if (!newProjectRadio.isSelected() && !existingProjectRadio.isSelected() && !currentProjectRadio.isSelected()) {
      if (currentProjectRadio.isEnabled() && repository != null && repository.getSettings().getRootPaths().getFiles().isEmpty()) {
        currentProjectRadio.select();
      } else if (newProjectRadio.isEnabled()) {
        newProjectRadio.select();
      } else {
        Assertions.check(existingProjectRadio.isEnabled());
        existingProjectRadio.select();
      }
    }

    // Runs last, so the name field's enabled state matches the final selection.
    updateProjectNameEnabled();
  }

  public Project getExistingRepository() {
    // Returns null unless the existing option is selected, even when a matching project was found.
    return existingProjectRadio.isSelected() ? existingRepository : null;
  }

  public File getDirectory() {
    return directory;
  }

  public boolean isCurrentProjectSelected() {
    // Requires the option to be enabled as well as selected.
    return currentProjectRadio.isEnabled() && currentProjectRadio.isSelected();
  }

  @NotNull
  public Project createRepository() {
    // Valid only with the new option selected. It builds a fresh Project on the shared preferences
    // and names it from the field.
    Assertions.check(newProjectRadio.isSelected());

    final Project repository = new Project(project);
    repository.setName(projectNameField.getTextOrNull());
    return repository;
  }

  private void registerControls(final ValidatorRegistry registry) {
    registry.register(newProjectRadio, this);
    registry.register(existingProjectRadio, this);
    registry.register(currentProjectRadio, this);
    registry.register(projectNameField, this);
  }

  private void updateProjectNameEnabled() {
    projectNameField.setEnabled2(newProjectRadio.isSelected());
  }

  private Project findRepository(final File directory) {
    // Scans the projects in list order, and the first one that lists the directory wins. Matching
    // uses File.equals, which compares path names, not resolved locations.
    for (final Project repository : (List<Project>)project.getProjects()) {
      if (containsDirectory(repository, directory)) {
        return repository;
      }
    }
    return null;
  }

  private boolean containsDirectory(final Project repository, final File directory) {
    return repository.getSettings().getRootPaths().getFiles().contains(directory);
  }
}
