/*
 * Editable combo box field whose editor behaves like a text field, with undo support, a context
 * menu acting on the editor, and single-line input. Item changes go through PendingResetListener,
 * which collapses a burst of item events into one deferred fireChanged. Typed text reports its
 * changes through the document listener.
 */
package norterex;

import java.awt.Container;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A labeled combo-box field with an editable text field.
 */
public class EditableComboField extends TextEditorBase {
  private static final ListCellRenderer defaultRenderer = new ListItemRenderer();
  private final ArrayComboBoxModel model = new ArrayComboBoxModel();
  private final JComboBox comboBox;
  /**
   * Set while a deferred change notification is queued; read and cleared by PendingResetListener
   * and ResetPendingTask.
   */
  boolean pendingUpdate;

  public EditableComboField(String label, Container container) {
    super(label, container);
    if (container == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // The combo box must exist before setColumns2 runs, because setColumns2 reaches
    // createComponent through getFieldComponent, and createComponent throws on a null combo box.
    comboBox = createComboBox(container);
    // Twenty columns; this also fixes the minimum size to the preferred size.
    setColumns2(20);
    // Typed text reports a change like a selected item does.
    addDocumentListener2();
  }

  @NotNull
  @Override
  public JTextComponent getTextComponent() {
    JTextField textField = DialogLayout.editorFieldOf(comboBox);
    if (textField == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return textField;
  }

  @NotNull
  @Override
  protected JComponent createComponent(Container container) {
    JComboBox comboBox = this.comboBox;
    if (comboBox == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return comboBox;
  }

  @Override
  protected void populateContextMenu(ContextMenuBuilder menu) {
    JTextField editor = DialogLayout.editorFieldOf(comboBox);
    menu.add(EditAction.createUndo(editor));
    menu.addSeparator();
    menu.add(EditAction.createCut(editor));
    menu.add(EditAction.createCopy(editor));
    menu.add(EditAction.createPaste(editor));
    menu.addSeparator();
    menu.add(EditAction.createSelectAll(editor));
  }

  @Override
  public boolean isFocusable() {
    return true;
  }

  @Override
  protected void onEnabledChanged() {
    boolean b = isEnabled();
    if (label2 != null) {
      label2.setEnabled(b);
    }
    comboBox.setEnabled(b);
  }

  public void setValue(Object item) {
    comboBox.setSelectedItem(item);
  }

  public void setItems(List items, boolean underscores) {
    getChangeNotifier().beginBatch();
    try {
      // The old text is read before the model changes, because replacing the items can change the
      // editor text.
      String oldText = getTextOrNull();
      model.clearElements();
      model.addElements(items);
      String newText;
      if (underscores) {
        newText = getTextOrNull();
      } else {
        // With underscores false the earlier text is put back; for example, "abc" stays "abc"
        // after the new items arrive.
        newText = oldText;
      }
      setText(newText);
    } finally {
      getChangeNotifier().endBatch();
    }
  }

  public void addItem(Object item) {
    model.addElement(item);
  }

  /** Lets the user type into the combo box. */
  public void enableEditing() {
    comboBox.setEditable(true);
  }

  /** Sets the combo box up as an editable history field that shows up to 10 entries at once. */
  public void configure() {
    enableEditing();
    comboBox.setMaximumRowCount(10);
  }

  private JComboBox createComboBox(Container container) {
    JComboBox comboBox = container != null ? ComponentFactory3.addComboBoxOf(model, container) :
            UndoSupport.createComboBox(model);
    // Unless FocusPolicy reports restricted focus, the combo box itself is made non-focusable.
    if (!FocusPolicy.isRestrictedFocus()) {
      comboBox.setFocusable(false);
    }
    comboBox.setRenderer(defaultRenderer);
    JTextField editor = DialogLayout.editorFieldOf(comboBox);
    Document document = editor.getDocument();
    // Under this property, Swing's PlainDocument turns newlines in inserted text into spaces,
    // which keeps the editor single-line.
    document.putProperty("filterNewlines", Boolean.TRUE);
    editor.addFocusListener(TextSelection.getInstance());
    UndoInstaller.install(editor, this, false);
    comboBox.addItemListener(new PendingResetListener(this));
    linkLabel(comboBox);
    return comboBox;
  }

  public void setColumns2(int columns) {
    JTextField textField = DialogLayout.editorFieldOf(comboBox);
    textField.setColumns(columns);
    // Only a positive column count pins the minimum size; zero or less leaves the minimum size as
    // it was.
    if (columns > 0) {
      getFieldComponent().setMinimumSize(getFieldComponent().getPreferredSize());
    }
  }
}
