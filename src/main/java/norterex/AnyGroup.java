package norterex;

import java.util.Iterator;
import java.util.List;

final class AnyGroup extends EnablementBinder {
  final List sources;

  AnyGroup(List components, Rule[] rules, List sources) {
    super(components, rules);
    this.sources = sources;
    // The subclass's fields are set now, so the first update can read them.
    update(false);
  }

  @Override
  protected boolean shouldBeEnabled() {
    // Enabled if any source radio button is enabled and selected. An empty source list gives
    // false.
    Iterator iterator = sources.iterator();
    while (iterator.hasNext()) {
      RadioEditor editor = (RadioEditor) iterator.next();
      if (editor.isEnabled() && editor.isSelected()) {
        return true;
      }
    }
    return false;
  }
}
