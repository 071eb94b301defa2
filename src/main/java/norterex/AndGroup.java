package norterex;

import java.util.List;

final class AndGroup extends EnablementBinder {
  final CheckBoxField owner;

  AndGroup(List components, Rule[] rules, CheckBoxField owner) {
    super(components, rules);
    this.owner = owner;
    // The subclass's fields are set now, so the first update can read them.
    update(false);
  }

  @Override
  protected boolean shouldBeEnabled() {
    // Dependents are enabled only when the check box is both enabled and selected; a disabled
    // check box disables them.
    return owner.isEnabled() && owner.isSelected();
  }
}
