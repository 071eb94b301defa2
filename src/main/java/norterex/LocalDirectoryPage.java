/*
 * Wizard page for choosing the empty local directory to clone into. For a revision source it also
 * asks whether to use the standard layout and which revision to start from. requestNext checks the
 * directory: a missing one is created, and an occupied one gets a subfolder named after the
 * source. It then hands the result to the CloneWizard host and remembers it in the path settings.
 * When a revision selection is present and the panel is visible, it also rebuilds the host's
 * source with the chosen layout and start revision. setRevision and setDirectory are called by the
 * host and use fields that createComponent builds.
 */
package norterex;

import java.awt.Container;
import java.io.File;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class LocalDirectoryPage extends ValidatedWizardPage implements Validator2 {

  private final PathSettings source;
  private final DialogOwner owner;

  private RadioEditor allRevisionsButton, revisionButton;
  private CheckBoxField cloneOptions;
  private FileOpenField directoryField;
  private TextFieldEditor revisionField;
  private JComponent revisionPanel;
  /**
   * Set only by setRevision; it stays null for URL and directory sources, which keeps requestNext
   * from rewriting the host's source.
   */
  private RevisionSelection selectedRevision;
  
  
  public LocalDirectoryPage(PathSettings source, DialogOwner owner,
      CloneWizard host) {
    super("Local Directory", host);
    
    if (source == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (owner == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (host == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    
    this.source = source;
    this.owner = owner;
  }

  @Override
  public void validate(FormField field) throws ValidationException {
    if (field == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (field == directoryField && directoryField.getFile() == null)
      throw new ValidationException("Please select an empty, local directory for the new repository.");

    // The revision text is checked only while the panel is shown and the field is enabled.
    // Non-numeric, negative or out-of-range text fails, because getRevisionNumber returns null for
    // it.
    if (field == revisionField && field.getFieldComponent().isVisible() && field.isEnabled() && getRevisionNumber() == null)
      throw new ValidationException("Please enter a valid revision number.");
  }

  @Override
  public String getTitle() {
    return "Specify the local directory for the new repository.";
  }
  
  @Override
  public JComponent createComponent(Container parent) {
    if (parent == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    JComponent component = ComponentFactory3.addPanel(parent);

    directoryField = new FileOpenField(CloneStrings.getWorkingTreeLabel(), true, owner, component);
    setDirectory(source.getLastProjectDir());

    revisionPanel = createRevisionPanel(component);

    bindControls(getHandler());

    MnemonicAssigner x = MnemonicAssigner.create();

    directoryField.acceptVisitor(x);
    cloneOptions.acceptVisitor(x);
    allRevisionsButton.acceptVisitor(x);
    revisionButton.acceptVisitor(x);

    x.assignMnemonics();

    GridBuilder g = new GridBuilder(component);

    g.addFixedColumn();
    g.addDefaultColumnSpacing();
    g.addStretchColumn();
    g.addRow();
    g.addDefaultRowSpacing();
    g.addRow();

    g.placeNode(directoryField, 0, 0);
    g.placeComponentSpan(revisionPanel, 2, 0, 1, 3);

    return component;
  }

  @Override
  public void clearErrors() {
    super.clearErrors();

    // Each time errors are cleared, the panel is shown only if the host's source has a remote
    // part, so the host must already hold a source.
    revisionPanel.setVisible(((CloneWizard)getHost()).getSource().getRemote() != null);
  }

  @Override
  public void requestNext() {
    File directory;

    try {
      directory = Assertions.notNull(directoryField.getFile());

      // Three cases apply. An existing empty directory is used as it is. An existing occupied one,
      // unless it is a Git repository itself, gets a subfolder named after the source, which must
      // be absent or empty. A missing one is created along with its parents.
      if (directory.exists()) {
        if (!isEmptyDirectory(directory)) {
          if (GitDirectories.hasDotGitDirectory(directory))
            throw new ActionException(directoryField, "The selected directory is a Git repository.",
              "Please select an empty, local directory for the new repository.");

          RepositoryRef remote = ((CloneWizard)getHost()).getSource();
          Assertions.notNull(remote);

          String directoryName = getDirectoryName(remote);
          directory = directoryName != null ? new File(directory, directoryName) : directory;

          if (directory.exists() && !isEmptyDirectory(directory))
            throw new ActionException(directoryField, "The selected directory is not empty.",
              "Please select an empty, local directory for the new repository.");
        }
      } else if (!directory.mkdirs())
        throw new ActionException(directoryField, "The selected directory could not be created.", "Please verify whether you have the required permissions.");
    } catch (ActionException e) {
      // Returning here skips both the hand-over to the host and super.requestNext.
      new ErrorReporter(owner).report(e);
      return;
    }

    ((CloneWizard) getHost()).setLocalDirectory(directory);
    // Remembered so that CloneWizard.updateLocation proposes the next clone target next to this
    // directory.
    source.setLastProjectDir(directory);

    if (selectedRevision != null && revisionPanel.isVisible()) {
      boolean standardLayout = cloneOptions.isSelected();
      Long revision = revisionField.isEnabled() ? getRevisionNumber() : null;

      RepositoryRef workingCopy;

      // The standard layout uses the remote working copy and remote revision and keeps the
      // selected copy as the second argument. Otherwise the selected copy fills both places, as in
      // CloneWizard.onRevisionSelected.
      if (standardLayout) {
        WorkingCopy dir = Assertions.notNull(selectedRevision.getRemoteWorkingCopy());
        workingCopy = RepositoryRef.ofRemote(dir, selectedRevision.getWorkingCopy(),
          Assertions.notNull(selectedRevision.getRemoteRevision()), revision);

      } else {
        WorkingCopy dir = selectedRevision.getWorkingCopy();
        workingCopy = RepositoryRef.ofRemote(dir, dir, selectedRevision.getRevision(), revision);
      }

      ((CloneWizard)getHost()).setSource(workingCopy);

      source.setLastSvnUseStandardLayout(standardLayout);
    }

    super.requestNext();
  }

  /**
   * The host calls this for every source choice, and null hides the panel. The layout checkbox is
   * usable only when the selection has a remote revision, and it is ticked only if
   * isStandardLayout also holds.
   */
  public void setRevision(RevisionSelection selection) {
    selectedRevision = selection;

    revisionPanel.setVisible(selection != null);

    if (selection != null) {
      boolean remote = selection.getRemoteRevision() != null;

      cloneOptions.setEnabled2(remote);
      cloneOptions.setSelected(remote && selection.isStandardLayout());
    }
  }

  /**
   * Selects the last path element so that typing replaces only the name. Example: /work/app has 9
   * characters and a 3-letter name, so characters 6 to 9 are selected. Null leaves the field
   * unchanged.
   */
  public void setDirectory(File directory) {
    if (directory == null) return;

    String path = directory.getAbsolutePath();

    directoryField.setText(path);
    directoryField.selectRange(path.length() - directory.getName().length(), path.length());
  }

  private void bindControls(ValidatorRegistry registry) {
    registry.bindControls(directoryField, this);
    registry.bindControls(cloneOptions, this);

    registry.bindControls(allRevisionsButton, this);
    registry.bindControls(revisionButton, this);

    registry.bindControls(revisionField, this);
  }

  private JComponent createRevisionPanel(Container parent) {
    JComponent component = ComponentFactory3.addPanel(parent);

    cloneOptions = new CheckBoxField(CloneStrings.getSvnOptionLabel(), component);
    cloneOptions.setSelected(source.getLastSvnUseStandardLayout());

    ButtonGroup group = new ButtonGroup();

    allRevisionsButton = new RadioEditor("Clone all revisions (recommended)", group, component);
    revisionButton = new RadioEditor(LabelField.withColon("Clone from revision"), group, component);

    revisionField = new TextFieldEditor(null, component);

    EnablementBinder.createGroup(cloneOptions, true,
      new Rule[] {EnablementBinder.bindTo(allRevisionsButton), EnablementBinder.bindTo(revisionButton)});

    EnablementBinder.createGroup(revisionButton, new Rule[] {EnablementBinder.bindTo(revisionField)});

    GridBuilder g = new GridBuilder(component);

    g.addFixedColumn();
    g.addDefaultColumnSpacing();
    g.addStretchColumn();
    g.addRow();
    g.addDefaultRowSpacing();
    g.addRow();
    g.addDefaultRowPadding();
    g.addRow();

    g.placeComponentSpan(cloneOptions.getFieldComponent(), 0, 0, 1, 3);
    g.placeComponentSpan(allRevisionsButton.getFieldComponent(), 2, 0, 1, 3);
    g.placeComponent(revisionButton.getFieldComponent(), 4, 0);
    g.placeComponent(revisionField.getFieldComponent(), 4, 2);

    return component;
  }

  /**
   * A directory with no entries counts as empty, and any other content makes it non-empty, with
   * one exception noted below.
   */
  private boolean isEmptyDirectory(File file) {
    Collection<String> paths = FileListing.listEntries(file);

    if (paths.isEmpty()) return true;

    /* On Mac, the directory may contain an additional .DS_Store artifact. */
    return Platform.isMac() && paths.size() == 1 &&
      CompareUtils2.equalsNullSafe(paths.iterator().next(), ".DS_Store");
  }

  private String getDirectoryName(RepositoryRef source) {
    RemoteUrl location = source.getLocation();
    String path = location != null ? location.getUrl() : Assertions.notNull(source.getRemote()).getRemoteUrl().getUrl();

    int separatorPos = Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\"));
    return separatorPos != -1 ? Settings2.toFileName(path.substring(separatorPos + 1)) : null;
  }

  /**
   * Example: 12 gives 12, while -1, abc or a missing value give null. Both validate and
   * requestNext treat null as an invalid revision.
   */
  private Long getRevisionNumber() {
    String text = revisionField.getValue();
    if (text == null) return null;

    try {
      long value = Long.parseLong(text);
      return value >= 0 ? value : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
