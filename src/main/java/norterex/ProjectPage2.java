/*
 * Wizard page asking whether to open the cloned repository in the current project or in a new,
 * named one. The host calls setDirectory with the clone target. setDirectory enables the
 * current-project option only when a project was given that does not already have that directory
 * as a root. It also suggests a unique project name and keeps one radio button selected. Selecting
 * either button triggers onChanged, which enables the name field only for the new-project option.
 */
package norterex;

import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class ProjectPage2 extends ValidatedWizardPage implements FieldListener, Validator2 {
  /**
   * The project the wizard was opened from; it may be null, which leaves only the new-project
   * option.
   */
  private final Project repository;
  /**
   * Supplies the existing projects for name suggestions and is handed to each new Project.
   */
  private final Preferences projects;

  private RadioEditor currentProjectButton, newProjectButton;
  private TextFieldEditor projectNameField;
  
  public ProjectPage2(Project repository, Preferences projects,
    CloneWizard host) {
    super("Project", host);

    if (projects == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (host == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    this.repository = repository;
    this.projects = projects;
  }

  
  @Override
  public String getTitle() {
    return "Decide whether where to open the newly cloned repository.";
  }
  
  @Override
  public void onChanged(FormField field) {
    if (field == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    updateProjectName();
  }

  @Override
  public void validate(FormField field) throws ValidationException {
    if (field == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // Only a missing name fails; duplicates are not rejected here and are only avoided by the
    // suggested name.
    if (field == projectNameField && projectNameField.getValue() == null)
      throw new ValidationException("Please specify a project name. It is used to identify your project.");
  }

  @Override
  public JComponent createComponent(Container parent) {
    if (parent == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    JComponent panel = ComponentFactory3.addPanel(parent);

    projectNameField = new TextFieldEditor(CloneStrings.getProjectNameLabel(), panel);

    ButtonGroup group = new ButtonGroup();

    newProjectButton = new RadioEditor("Open in new project", group, panel);
    newProjectButton.addListener(this);
    
    currentProjectButton = new RadioEditor("Open in current project", group, panel);
    currentProjectButton.addListener(this);

    bindControls(getHandler());

    MnemonicAssigner x = MnemonicAssigner.create();
    
    newProjectButton.acceptVisitor(x);
    projectNameField.acceptVisitor(x);
    currentProjectButton.acceptVisitor(x);
    
    x.assignMnemonics();

    GridBuilder g = new GridBuilder(panel);

    g.addWideConditionalRow();
    g.addFixedColumn();
    g.addDefaultColumnSpacing();
    g.addStretchColumn();
    g.addRow();
    g.addDefaultRowPadding();
    g.addRow();
    g.addDefaultRowPadding();
    g.addRow();

    g.placeComponentSpanFlags(newProjectButton.getFieldComponent(), 0, 0, 1, 4, true, true, true, false);
    g.placeNode(projectNameField, 2, 1);
    g.placeComponentSpanFlags(currentProjectButton.getFieldComponent(), 4, 0, 1, 4, true, true, true, false);

    return panel;
  }

  @Override
  public JComponent getFocusComponent() {
    if (projectNameField.isEnabled()) return projectNameField.getTextField();

    Assertions.check(newProjectButton.isEnabled());
    return newProjectButton.getFieldComponent();
  }

  public void setDirectory(File directory) {
    if (directory == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // A current project that already has this directory as a root gets its option disabled.
    currentProjectButton.setEnabled2(repository != null && !isInProject(repository, directory));

    if (newProjectButton.isEnabled()) projectNameField.setText(suggestProjectName(directory));

    // These two steps keep the selection valid: they move off a disabled current-project choice,
    // and they pick new-project when neither button is selected, as on the first call.
    if (!currentProjectButton.isEnabled() && currentProjectButton.isSelected())
      newProjectButton.select();

    if (!newProjectButton.isSelected() && !currentProjectButton.isSelected())
      newProjectButton.select();

    updateProjectName();
  }

  public boolean isOpenInCurrentProject() {
    return currentProjectButton.isSelected();
  }
  
  /**
   * Requires the new-project option, so callers check isOpenInCurrentProject first.
   */
  public Project createProject() {
    Assertions.check(newProjectButton.isSelected());

    Project project = new Project(projects);
    project.setName(projectNameField.getValue());

    return project;
  }

  private void bindControls(ValidatorRegistry registry) {
    registry.bindControls(newProjectButton, this);
    registry.bindControls(currentProjectButton, this);

    registry.bindControls(projectNameField, this);
  }

  private void updateProjectName() {
    projectNameField.setEnabled2(newProjectButton.isSelected());
  }

  private boolean isInProject(Project project, File directory) {
    // Uses File equality, so a differently spelled path to the same folder does not match.
    return project.getSettings().getRootPaths().getFiles().contains(directory);
  }

  private boolean projectNameExists(String newName) {
    for (Project project : (List<Project>) projects.getProjects())
      if (CompareUtils2.equalsNullSafe(project.getName2(), newName)) return true;

    return false;
  }

  /**
   * Starts from the directory name, or the full path when that name is itself absolute, and
   * appends a counter until the name is unused. Example: with projects app and app (2) existing,
   * /work/app gives app (2) and then app (3), which is returned.
   */
  private String suggestProjectName(File directory) {
    String dirName = directory.getName();
    if (Settings2.isAbsolutePath(dirName)) dirName = directory.getPath();

    String newName = dirName;
    int num = 2;

    while (projectNameExists(newName)) {
      newName = dirName + " (" + num + ")";
      num++;
    }

    return newName;
  }
}
