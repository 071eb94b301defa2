/*
 * Rule that enables or disables a FormField, also hiding it when forced, and that defers disabling
 * while the field holds focus.
 */
package norterex;

import java.util.List;

class TargetRule implements norterex.Rule {
  private final FormField target;
  private final boolean resetOnChange;
  private final boolean forced;

  TargetRule(FormField target, boolean resetOnChange, boolean forced) {
    this.target = target;
    this.resetOnChange = resetOnChange;
    this.forced = forced;
  }

  public void apply(boolean enable, List disableCandidates) {
    EnablementBinder.setEnabledOrDefer(target, enable, forced, disableCandidates);
  }

  public boolean tryHandle() {
    if (!resetOnChange) {
      return false;
    }
    // Returning true stops the binder's loop, so later rules do not take the focus.
    target.requestFocus();
    return true;
  }
}
