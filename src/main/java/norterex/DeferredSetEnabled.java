/*
 * Deferred form of disabling a focused FormField: focus moves to the first suitable candidate,
 * then the field is disabled and, when visibleFlag is set, also hidden.
 */
package norterex;

import java.util.List;

final class DeferredSetEnabled implements Runnable {
  final List components;
  final FormField owner;
  final boolean visibleFlag;

  DeferredSetEnabled(List components, FormField owner, boolean visibleFlag) {
    this.components = components;
    this.owner = owner;
    this.visibleFlag = visibleFlag;
  }

  public void run() {
    EnablementBinder.focusFirst(components);
    EnablementBinder.setEnabledNow(owner, false, visibleFlag);
  }
}
