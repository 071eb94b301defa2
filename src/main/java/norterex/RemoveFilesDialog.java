/*
 * Lets the user choose files to remove and whether to keep the working-tree copies. buildContent2
 * creates a FileSelector loaded with the repository's files and a keep checkbox preset from
 * RemovalOptions. It lays both out and registers this dialog as the selector's callback, so each
 * change re-runs checkSelection. close stores the checkbox state back into the options, and
 * callers then read getSelection and isKeepWorkingTree. Both fields are set only in buildContent2,
 * so the getters need it to have run.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.awt.Container;
import java.util.Collections;

import javax.swing.JComponent;

/**
 * Dialog to remove selected files from repository.
 */
final class RemoveFilesDialog
  extends InstructionDialog
  implements ValueCallback
{
  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private FileSelector fileSelector;

  /**
   * Created in buildContent2; close and isKeepWorkingTree read it.
   */
  private CheckBoxField keepCheckBox;

  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private final RepositoryFiles repository;

  /**
   * Supplies the initial checkbox state and receives the final one in close.
   */
  private final RemovalOptions options;

  //**********************************************************************************************
  // Constructor
  //**********************************************************************************************

  public RemoveFilesDialog(@NotNull RepositoryFiles repository, @NotNull RemovalOptions options,
                           @NotNull DialogOwner owner)
  {
    super("Remove files from the repository",
          "Select the files you want to remove from the repository or working tree.",
          IconRegistry.getRemoveIcon(),
          owner);

    this.repository = repository;
    this.options = options;

    setTitle(RemoveStrings.getRemoveLabel());
    getOkAction().setOkText(RemoveStrings.getRemoveButtonText());
  }

  //**********************************************************************************************
  // Subroutines
  //**********************************************************************************************

  /**
   * Checks the selection and sets the message accordingly.
   */
  public void checkSelection(FileSelector selector)
  {
    // An empty selection shows the hint; any selection passes null, which clears the message.
    setMessageOrClear(selector.isEmpty()
                      ? "Select at least one file to remove from the repository."
                      : null);
  }

  //**********************************************************************************************
  // Overwritten methods
  //**********************************************************************************************

  @Override
  @NotNull
  protected JComponent buildContent2(@NotNull Container cp)
  {
    JComponent content = ComponentFactory3.addPanel(cp);

    fileSelector = new FileSelector();
    JComponent files = fileSelector.createView(200, 400, null, content);

    keepCheckBox = new CheckBoxField(RemoveStrings.getDeleteLocalTitle(), content);

    // load repo set
    fileSelector.load(repository, TreeOptions.DEFAULT);

    // initialize components
    if(repository.hasOnlyKinds(Collections.singleton(FileKind.MISSING)))
    {
      // When the repository holds only MISSING files, the checkbox is disabled and cleared, and
      // the stored option is ignored.
      keepCheckBox.setEnabled2(false);
      keepCheckBox.setSelected(false);
    }
    else
    {
      keepCheckBox.setEnabled2(true);
      // In every other case the checkbox starts from the stored option and can be changed.
      keepCheckBox.setSelected(options.isKeepWorkingTree());
    }

    // listen for changes
    fileSelector.setCallback(this);
    // Runs once by hand so the message matches the initial selection before any callback arrives.
    checkSelection(fileSelector);

    // assign mnemonics
    MnemonicAssigner assigner = MnemonicAssigner.create();
    keepCheckBox.apply(assigner);
    // Assigned after every field has been applied, so mnemonics are handed out over the whole set
    // at once.
    assigner.assignMnemonics();

    // layout content
    GridBuilder layout = new GridBuilder(content);
    layout.addStretchColumn();
    layout.addStretchRow();
    layout.addDefaultRowPadding();
    layout.addRow();
    layout.placeComponent(files, 0, 0);
    layout.placeComponentSpanFlags(keepCheckBox.getFieldComponent(), 2, 0, 1, 1, true, true, true, false);

    return content;
  }

  @Override
  protected void close(int value)
  {
    // The checkbox state is stored whatever the close value is, so a cancelled dialog also updates
    // the option.
    super.close(value);

    options.setKeepWorkingTree(keepCheckBox.isSelected());
  }

  //**********************************************************************************************
  // Getters & Setters
  //**********************************************************************************************

  @Nullable
  public RepoSet getSelection()
  {
    // May be null, as declared.
    return fileSelector.getSelected();
  }

  public boolean isKeepWorkingTree()
  {
    return keepCheckBox.isSelected();
  }

  //**********************************************************************************************
  // Event handling
  //**********************************************************************************************

  public void accept(Object value)
  {
    // The callback value must be a FileSelector; any other type throws a ClassCastException.
    checkSelection((FileSelector)value);
  }
}
