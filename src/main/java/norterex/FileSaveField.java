package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JTextField;

/**
 * A {@link FileChooserEditor} whose file is chosen by the {@link FileResolver} passed to the constructor.
 */
public final class FileSaveField extends FileChooserEditor {
  private final FileResolver resolver;

  /**
   * Creates a new instance.
   * @param label the label appearing to the left of the field
   * @param resolver used to choose the file
   * @param owner used for creating the file chooser dialog
   * @param container the container for the new instance
   */
  public FileSaveField(String label, FileResolver resolver, DialogOwner owner,
          Container container) {
    // Saved paths are always passed to the superclass with absolutePath=false.
    super(label, owner, false, container);
    if (resolver == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (owner == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (container == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    this.resolver = resolver;
  }

  @Override
  protected File resolveFile(File value, DialogOwner owner) {
    // The resolver takes the owner first and the current value second, the reverse of resolveFile.
    return resolver.resolve(owner, value);
  }

  @Override
  protected JTextField createTextField(Container container) {
    JTextField textField = super.createTextField(container);
    // This is the general drop handler, not the directories-only one that FileOpenField installs.
    FileDropHandler.install(textField);
    // Passes false where FileOpenField passes true. The popup attaches itself to the field and is
    // not kept.
    new PathCompletionPopup(textField, false);
    if (textField == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return textField;
  }
}
