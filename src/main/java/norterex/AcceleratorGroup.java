package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

/**
 * The selected rows of the accelerators table together with the stroke in the accelerator field:
 * the actions working on them follow both, and listeners hear of every change.
 */
final class AcceleratorGroup {

  private final TableModel table;
  private final KeyStrokeField field;
  private final RowSelection selection;
  private final List actions = new ArrayList();
  private final List listeners = new ArrayList();

  AcceleratorGroup(@NotNull TableModel table, @NotNull KeyStrokeField field) {
    this.table = table;
    this.field = field;
    this.selection = RowSelection.of(table.getView());
    table.getView().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
          fireChange();
        }
      }
    });
    field.addListener(new FieldListener() {
      public void fieldChanged(FormField changed) {
        fireChange();
      }
    });
  }

  @NotNull
  RowSelection getSelection() {
    return selection;
  }

  void addAction(@NotNull BaseAction action) {
    actions.add(action);
    selection.addAction(action);
  }

  void addListener(@NotNull ChangeHandler listener) {
    listeners.add(listener);
  }

  /**
   * The selected rows, as MenuItemAccelerator.
   */
  @NotNull
  Set getEntries() {
    return new LinkedHashSet(TableSelection.getSelectedItems(table.getView()));
  }

  /**
   * The stroke in the accelerator field, or null.
   */
  KeyStroke getKeyStroke() {
    return field.getKeyStroke();
  }

  /**
   * Whether the field takes a stroke: the selected rows belong to different key maps.
   */
  boolean isFieldEnabled() {
    return field.isEnabled();
  }

  void fireChange() {
    for (Iterator it = actions.iterator(); it.hasNext();) {
      ((Action3) it.next()).refreshState();
    }
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((ChangeHandler) it.next()).onChange();
    }
  }
}
