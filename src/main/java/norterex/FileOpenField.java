package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JTextField;

/**
 * A {@link FileChooserEditor} whose file is chosen with {@link FileChooserDialog}.
 */
public final class FileOpenField extends FileChooserEditor {
  /**
   * Creates a new instance.
   * @param label the label appearing to the left of the field
   * @param absolutePath passed on to {@link FileChooserEditor}
   * @param owner used for creating the file chooser dialog
   * @param container the container for the new instance
   */
  public FileOpenField(String label, boolean absolutePath, DialogOwner owner,
          Container container) {
    // The superclass receives owner, absolutePath and container before the null checks below run.
    super(label, owner, absolutePath, container);
    if (owner == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (container == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
  }

  @Override
  protected File resolveFile(File value, DialogOwner owner) {
    // The chooser dialog is fixed here, whereas FileSaveField takes the choosing strategy from its
    // caller.
    return FileChooserDialog.chooseFile(value, owner);
  }

  @Override
  protected JTextField createTextField(Container container) {
    JTextField textField = super.createTextField(container);
    // Dropped items are limited to directories, whereas FileSaveField installs the general drop
    // handler.
    FileDropHandler.installDirectoriesOnly(textField);
    // Built for its effect on the text field; the reference is not kept.
    new PathCompletionPopup(textField, true);
    if (textField == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return textField;
  }
}
