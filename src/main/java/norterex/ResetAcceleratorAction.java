/*
 * Puts back the default shortcut of each menu item in the group. The action is offered only while
 * at least one entry's key stroke differs from its default. Running it stores every default, then
 * refreshes the page's table and selection state, and fires the group's change.
 */
package norterex;

import java.util.Iterator;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the selected menu items their default accelerators again.
 */
final class ResetAcceleratorAction extends BaseAction {

  private final AcceleratorsPage page;
  private final AcceleratorGroup group;

  ResetAcceleratorAction(@NotNull AcceleratorsPage page, @NotNull AcceleratorGroup group) {
    super(group.getSelection());
    this.page = page;
    this.group = group;
  }

  private static KeyStroke getDefault(MenuItemAccelerator item) {
    // The default is looked up in the item's defaults under its own id; isApplicable compares it
    // null-safely.
    return (KeyStroke) item.getDefaults().get(item.getId());
  }

  @Override
  protected boolean isApplicable(RowSelection selection) {
    if (!super.isApplicable(selection)) {
      return false;
    }
    for (Iterator it = group.getEntries().iterator(); it.hasNext();) {
      final MenuItemAccelerator item = (MenuItemAccelerator) it.next();
      if (!CompareUtils2.equalsNullSafe(item.getKeyStroke(), getDefault(item))) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onEvent(Object data) {
    for (Iterator it = group.getEntries().iterator(); it.hasNext();) {
      final MenuItemAccelerator item = (MenuItemAccelerator) it.next();
      item.setKeyStroke(getDefault(item));
    }
    // The table is redrawn before the page recomputes from its selection, and the group's change
    // fires last, once every entry holds its default.
    page.table.fireTableDataChanged();
    page.updateFromSelection();
    group.fireChange();
  }
}
