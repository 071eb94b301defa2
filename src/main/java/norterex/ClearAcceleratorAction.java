/*
 * Clears the key strokes of the accelerator group's entries. The action applies only when the base
 * check passes and at least one entry still has a key stroke; on an event it sets every key stroke
 * to null and refreshes the page.
 */
package norterex;

import java.util.Iterator;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * Removes the accelerators of the selected menu items.
 */
final class ClearAcceleratorAction extends BaseAction {

  private final AcceleratorsPage page;
  private final AcceleratorGroup group;

  ClearAcceleratorAction(@NotNull AcceleratorsPage page, @NotNull AcceleratorGroup group) {
    super(group.getSelection());
    this.page = page;
    this.group = group;
  }

  @Override
  protected boolean isApplicable(RowSelection selection) {
    if (!super.isApplicable(selection)) {
      return false;
    }
    // An empty group, or one whose entries all lack key strokes, leaves the action disabled.
    for (Iterator it = group.getEntries().iterator(); it.hasNext();) {
      if (((MenuItemAccelerator) it.next()).getKeyStroke() != null) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onEvent(Object data) {
    for (Iterator it = group.getEntries().iterator(); it.hasNext();) {
      ((MenuItemAccelerator) it.next()).setKeyStroke((KeyStroke) null);
    }
    page.table.fireTableDataChanged();
    page.updateFromSelection();
    group.fireChange();
  }
}
