/*
 * The configuration page of the add-submodule wizard: a name field above a FormPanel that switches
 * between a URL sub-panel and a revision sub-panel. setDefaults shows the URL panel after a
 * repository pick, fills URL candidates and derives a name. setSelectedRef shows the revision
 * panel, where a checkbox chooses between the svn values of the selected revision and the plain
 * ones. validate checks the name always, but the URL only while its panel is visible.
 * createComponent must run before setDefaults, setSelectedRef or any getter, because it creates
 * the fields. getRef, getRefConfig and getSelectedRef also need setSelectedRef to have run.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

final class SubmoduleConfigPanel
  extends ValidatedWizardPage
  implements Validator2
{
  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private TextFieldEditor nameField;

  /**
   * When selected, getRef returns the remote working copy and getRefConfig the svn revision;
   * otherwise the plain working copy and git revision.
   */
  private CheckBoxField useSelectedCheckBox;

  private EditableComboField urlField;

  /**
   * Shown by setDefaults; its visibility decides whether validate checks the URL.
   */
  private JComponent urlPanel;

  /**
   * Shown by setSelectedRef and holds the svn checkbox.
   */
  private JComponent refPanel;

  /**
   * Switches between the URL and revision sub-panels.
   */
  private FormPanel formPanel;

  /**
   * selected bran/tag/etc to add to repository
   */
  private RevisionSelection selectedRef;

  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private final RepoEntry2 repository;

  private final RemoteUrl defaultUrl;

  /**
   * Only read for the checkbox's initial state, from the last svn standard-layout choice.
   */
  private final PathSettings settings;

  //**********************************************************************************************
  // Constructor
  //**********************************************************************************************

  public SubmoduleConfigPanel(@NotNull RepoEntry2 repository, @Nullable RemoteUrl defaultUrl,
                              @NotNull AddSubmoduleDialog dialog, @NotNull PathSettings settings)
  {
    super("Configuration", dialog);

    this.repository = repository;
    this.defaultUrl = defaultUrl;
    this.settings = settings;
  }

  //**********************************************************************************************
  // Overwritten methods
  //**********************************************************************************************

  public void validate(@NotNull FormField field)
    throws ValidationException
  {
    // Checks run in order: non-empty, valid path, simple and relative, not already present; the
    // first failure throws.
    if(field == nameField)
    {
      // a name must be entered
      String value = nameField.getText();
      if(value.length() == 0)
      {
        // An empty name fails without a message.
        throw new ValidationException();
      }

      // must be simple, but not complete path
      // the path is relative to the selected submodule-path
      if(!FilePath.isValid(value))
      {
        throw new ValidationException("Please enter a valid name. The submodule will be" +
                                      " created with the specified name within the selected directory.");
      }

      // path must be simple, but not absolute
      FilePath path = FilePath.parse(value);
      if(path.isAbsolute() || !path.isSimple())
      {
        throw new ValidationException("Please enter a simple name, no path. The submodule will be" +
                                      " created with the specified name within the selected directory.");
      }

      // directory must not exists
      File dir = new File(repository.getFile(), value);
      // Example: name "core" with a repository file of /work/libs checks /work/libs/core, and
      // fails if it exists.
      if(dir.exists())
      {
        throw new ValidationException("Directory '" + dir + "' already exists.");
      }
    }
    else if(field == urlField)
    {
      // In the revision branch the URL panel stays hidden, so a missing URL is not reported.
      if(urlPanel.isVisible())
      {
        Object value = urlField.getValue();
        if(value == null)
        {
          throw new ValidationException("Please enter a valid URL which will be used to register" +
                                        " the submodule in relevant git-files.");
        }
      }
    }
  }

  @Override
  @NotNull
  public String getTitle()
  {
    return "Configure the submodule to create.";
  }

  @Override
  @NotNull
  public JComponent createComponent(@NotNull Container cp)
  {
    JComponent content = ComponentFactory3.addPanel(cp);

    formPanel = new FormPanel(content);

    nameField = new TextFieldEditor(SubmoduleStrings.getNameField(), content);

    urlPanel = ComponentFactory3.addPanel(formPanel);
    urlField = new EditableComboField(SubmoduleStrings.getUrlField(), urlPanel);
    GridBuilder.layoutNodeSimple(urlField);

    refPanel = ComponentFactory3.addPanel(formPanel);
    useSelectedCheckBox = new CheckBoxField(CloneStrings.getSvnOptionLabel(), refPanel);
    // The checkbox starts from the stored setting, but setSelectedRef later overrides it.
    useSelectedCheckBox.setSelected(settings.getLastSvnUseStandardLayout());
    GridBuilder.layoutComponentSimple(useSelectedCheckBox.getFieldComponent());

    // configure
    bindFields(getHandler());

    // assign mnemonics
    MnemonicAssigner assigner = MnemonicAssigner.create();
    nameField.apply(assigner);
    urlField.apply(assigner);
    useSelectedCheckBox.apply(assigner);
    assigner.assignMnemonics();

    // layout content
    GridBuilder layout = new GridBuilder(content);
    layout.addFixedColumn();
    layout.addDefaultColumnSpacing();
    layout.addStretchColumn();
    layout.addRow();
    layout.addDefaultRowPadding();
    layout.addStretchRow();
    layout.placeNode(nameField, 0, 0);
    // The form panel spans the three rows below the name row, so both sub-panels get the stretch
    // row.
    layout.placeComponentSpan(formPanel, 2, 0, 1, 3);

    return content;
  }

  //**********************************************************************************************
  // Subroutines
  //**********************************************************************************************

  public void setDefaults(@NotNull RemoteUrl url)
  {
    // URL from submodule
    formPanel.show(urlPanel);

    // Candidates come from the picked URL combined with the parent's origin URL, if one exists.
    List<String> urlCandidates = SubmoduleUpdater.resolveUrls(
      url.toString(), defaultUrl != null ? defaultUrl.toString() : null);
    urlField.setItems(urlCandidates, true);

    // name
    nameField.setValue(RepositoryPage.nameFromRepository(url));
  }

  public void setSelectedRef(@NotNull RevisionSelection ref)
  {
    selectedRef = ref;
    formPanel.show(refPanel);

    // Example: a revision without an svn form disables and clears the checkbox, so getRef and
    // getRefConfig fall back to the plain working copy and git revision.
    boolean useSelected = ref.getSvnRevision() != null;
    useSelectedCheckBox.setEnabled2(useSelected);
    useSelectedCheckBox.setSelected(useSelected);

    // The revision's name replaces any name left from an earlier URL pick.
    nameField.setValue(RepositoryPage.nameFromRevision(ref));
  }

  public String getUrl()
  {
    return urlField.getText();
  }

  public String getName()
  {
    return nameField.getText();
  }

  public WorkingCopy getRef()
  {
    // Requires setSelectedRef to have run, since selectedRef is null until then.
    WorkingCopy ref =
      useSelectedCheckBox.isSelected()
      ? selectedRef.getRemoteWorkingCopy()
      : selectedRef.getWorkingCopy();
    return ref;
  }

  @Nullable
  public SvnRevision getRefConfig()
  {
    SvnRevision ref =
      useSelectedCheckBox.isSelected()
      ? selectedRef.getSvnRevision()
      : selectedRef.getGitRevision();
    return ref;
  }

  public WorkingCopy getSelectedRef()
  {
    // Always the plain working copy, whatever the checkbox says; the add operation uses it as the
    // target.
    return selectedRef.getWorkingCopy();
  }

  //**********************************************************************************************
  // Event handling
  //**********************************************************************************************

  /**
   * Use page to register all fields and binds validators.
   *
   * @param handler Underlying validation handler.
   */
  private void bindFields(ValidatorRegistry handler)
  {
    // Both fields use this page as validator, and validate tells them apart by reference.
    handler.register(nameField, this);
    handler.register(urlField, this);
  }
}
