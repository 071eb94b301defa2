package norterex;

import java.util.List;

final class NegatedGroup extends EnablementBinder {
  final CheckBoxField owner;
  final boolean inverted;

  NegatedGroup(List extraComponents, Rule[] rules,
          CheckBoxField owner, boolean inverted) {
    super(extraComponents, rules);
    this.owner = owner;
    this.inverted = inverted;
    // The subclass's fields are set now, so the first update can read them.
    update(false);
  }

  @Override
  protected boolean shouldBeEnabled() {
    // inverted ignores the check box's own enabled state. Example: a disabled, unselected box
    // enables dependents only when inverted is true.
    return (owner.isEnabled() || inverted) && !owner.isSelected();
  }
}
