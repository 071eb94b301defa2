/*
 * Runs later on the event thread: it moves focus to the first suitable candidate, then disables
 * the component, so focus has left before the component becomes disabled.
 */
package norterex;

import java.util.List;

import javax.swing.JComponent;

final class DeferredDisable implements Runnable {
  final List components;
  final JComponent component;

  DeferredDisable(List components, JComponent component) {
    this.components = components;
    this.component = component;
  }

  public void run() {
    EnablementBinder.focusFirst(components);
    component.setEnabled(false);
  }
}
