/*
 * Acts on the group's selection: it applies only when the base check passes, the group's field is
 * enabled and a key stroke is set; running it assigns the group's entries on the page, then fires
 * a change on the group.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the selected menu items the stroke of the accelerator field.
 */
final class AssignAcceleratorAction extends BaseAction {

  private final AcceleratorsPage page;
  private final AcceleratorGroup group;

  AssignAcceleratorAction(@NotNull AcceleratorsPage page, @NotNull AcceleratorGroup group) {
    super(group.getSelection());
    this.page = page;
    this.group = group;
  }

  @Override
  protected boolean isApplicable(RowSelection selection) {
    return super.isApplicable(selection) && group.isFieldEnabled() && group.getKeyStroke() != null;
  }

  @Override
  protected void onEvent(Object data) {
    page.assign(group.getEntries());
    group.fireChange();
  }
}
