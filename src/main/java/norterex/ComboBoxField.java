package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * A labeled value input component consisting of a drop-down list.
 */
@SuppressWarnings("unchecked")
public class ComboBoxField extends LabeledComponent {
  /**
   * This model is the only store of items. It is initialized before the constructor body, so it
   * exists when the combo box is built from it.
   */
  private final ArrayComboBoxModel model = new ArrayComboBoxModel();
  private final JComboBox comboBox;

  /**
   * Creates a new instance.
   * @param label the label appearing to the left of the field
   * @param container the container for the new instance
   */
  public ComboBoxField(String label, Container container) {
    // The delegated constructor already rejects a null container.
    this(label, new ListItemRenderer(), container);
    if (container == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
  }

  /**
   * Creates a new instance, using a custom renderer for the elements of the drop-down list.
   * @param label the label appearing to the left of the field
   * @param renderer a component which renders each element in the drop-down list
   * @param container the container for the new instance
   */
  public ComboBoxField(String label, ListCellRenderer renderer, Container container) {
    super(label, container);
    if (renderer == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (container == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // The combo box is created eagerly and added to the container here. createComponent just
    // returns it.
    comboBox = ComponentFactory3.addComboBox(model, container);
    // The listener fires change events only for SELECTED item events.
    comboBox.addItemListener(new ComboItemListener(this));
    comboBox.setRenderer(renderer);
    linkLabel(comboBox);
  }

  @NotNull
  @Override
  protected final JComponent createComponent(Container container) {
    JComboBox comboBox = this.comboBox;
    if (comboBox == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return comboBox;
  }

  @Override
  public boolean isFocusable() {
    return true;
  }

  /**
   * Returns the number of entries in the drop-down list.
   */
  /** Registers the field's label for a mnemonic. */
  public void apply(MnemonicAssigner assigner) {
    addLabelTo(assigner);
  }

  public int getItemCount() {
    return model.getSize();
  }

  /**
   * Returns the items in this combo box.
   */
  public List getItems() {
    // Returns a copy, so changing the returned list does not affect the model.
    return new ArrayList(model.getElements());
  }

  /**
   * Returns the component which implements the value input operation of this field. This is the same as {@link #getFieldComponent}.
   */
  public final JComboBox getComboBox() {
    return comboBox;
  }

  /**
   * Returns the index of the currently selected entry.
   */
  public int getSelectedIndex() {
    return model.indexOfSelected();
  }

  /**
   * Returns the currently selected entry.
   */
  public Object getSelectedItem() {
    return model.currentSelection();
  }

  /**
   * Returns the currently selected entry.
   * @throws IllegalStateException if no entry is selected
   */
  @NotNull
  public Object getNonNullSelectedItem() {
    // Throws when nothing is selected, for example when the list is empty.
    Object value = model.currentSelection();
    if (value == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return value;
  }

  /**
   * Sets the list of items for the drop-down list.
   */
  public void setItems(List items) {
    // Batching groups the notifications from replacing the items. The finally block ends the batch
    // even if setElements throws.
    getChangeNotifier().beginBatch();
    try {
      if (items == null) {
        // A null list clears all items.
        items = Collections.emptyList();
      }
      model.setElements(items);
    } finally {
      getChangeNotifier().endBatch();
    }
  }

  /**
   * Selects one of the entries in the drop-down list.
   * @param item the entry to select
   */
  public void setSelectedItem(Object item) {
    comboBox.setSelectedItem(item);
    // Notifies explicitly, in addition to any SELECTED event the combo box reports through
    // ComboItemListener.
    fireChanged();
  }

  /**
   * Sets the number of columns of the text field.
   */
  public void setColumns(int columns) {
    // Assumes the combo box editor's component is a JTextField; any other type throws
    // ClassCastException.
    JTextField editor = (JTextField) comboBox.getEditor().getEditorComponent();
    editor.setColumns(columns);
    // Fixes the preferred size at the width computed for the new column count.
    DialogLayout.setPreferredSize(editor, editor.getPreferredSize());
  }

  /**
   * Adds an entry to the entry list.
   */
  public void addItem(Object item) {
    // Null items are rejected, although setItems accepts a null list.
    if (item == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    model.addElement(item);
  }

  /**
   * Appends the specified items to the entry list, notifying the listeners only once.
   */
  public void addItems(List items) {
    // A null list is ignored here, whereas setItems treats null as "clear".
    if (items == null)
      return;
    getChangeNotifier().beginBatch();
    try {
      model.addElements(items);
    } finally {
      getChangeNotifier().endBatch();
    }
  }

  /**
   * Removes all items from this combo box.
   */
  public void clear() {
    model.clearElements();
  }

  /**
   * Invalidates the underlying combo-box, causing the layout manager to be executed.
   */
  public void revalidateComponent() {
    DialogLayout.revalidate(getFieldComponent());
  }
}
