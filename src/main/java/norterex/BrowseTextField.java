/*
 * Text field editor that places a browse button next to its text field in one panel. The button, a
 * BrowseAction, calls back onBrowse, which by default only fires a change. The button's enabled
 * state follows both the field's enabled state and a separate browse flag.
 */
package norterex;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A text input field with an immediately adjacent <i>Browse</i> button.
 */
public class BrowseTextField extends TextFieldEditor {
  private final ButtonField browseButton;
  private boolean browseEnabled = true;

  /**
   * Creates a new instance.
   * @param label the label appearing to the left of the field
   * @param container the container for the new instance
   */
  public BrowseTextField(String label, Container container) {
    this(label, Icons.getEditorChooser(), DialogStrings.withEllipsis("Browse"), container);
    if (container == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
  }

  protected BrowseTextField(String label, Icon browseIcon, String browseText, Container container) {
    super(label, container);
    if (browseIcon == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (browseText == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (container == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    browseButton = new BrowseAction(this, browseIcon, browseText);
  }

  @Override
  protected void onEnabledChanged() {
    super.onEnabledChanged();
    boolean b = isEnabled();
    getTextComponent().setEnabled(b);
    // The button is usable only when the field is enabled and setBrowseEnabled has not turned
    // browsing off.
    browseButton.setEnabled(b && browseEnabled);
  }

  @Override
  protected JComponent createComponent(Container container) {
    // The text field goes in a stretching column and the button in a fixed column after the
    // default spacing, so extra width goes to the text.
    JComponent panel = ComponentFactory3.addPanel(container);
    GridBuilder builder = new GridBuilder(panel);
    builder.addStretchColumn();
    builder.addDefaultColumnSpacing();
    builder.addFixedColumn();
    builder.addStretchRow();
    builder.placeComponentSpanFlags(super.createComponent(panel), 0, 0, 1, 1, false, true, false, true);
    builder.placeComponentFlags(browseButton.createButton(panel), 0, 2, false, true, false, true);
    if (panel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return panel;
  }

  @Override
  protected JTextField createTextField(Container container) {
    JTextField textField = super.createTextField(container);
    // Binds the browse button's shortcut on the text field itself.
    browseButton.bindShortcut(textField);
    if (textField == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return textField;
  }

  @Override
  public void requestFocus() {
    JTextComponent textField = getTextComponent();
    // Selects all text only when nothing is selected, so an existing selection survives
    // refocusing.
    TextSelection.selectAllIfCaretCollapsed(textField);
    DialogLayout.focus(textField);
  }

  @Override
  public void addLabelTo(MnemonicAssigner mnemonicAssigner) {
    if (mnemonicAssigner == null) {
      throw new IllegalArgumentException(
              "Argument 0 for @NotNull parameter must not be null");
    }
    super.addLabelTo(mnemonicAssigner);
    // The browse button is registered after the label, so both take part in the same mnemonic
    // assignment.
    mnemonicAssigner.addButton(browseButton.getButton());
  }

  public final AbstractButton getBrowseButton() {
    return browseButton.getButton();
  }

  protected final void setBrowseEnabled(boolean enabled) {
    browseEnabled = enabled;
    // Re-runs the enable logic so the new flag reaches the button at once instead of at the next
    // enabled change.
    onEnabledChanged();
  }

  /**
   * Handles a browse event. Do not call this method directly. Updates the listeners of this editor.
   */
  protected void onBrowse() {
    fireChanged();
  }
}
