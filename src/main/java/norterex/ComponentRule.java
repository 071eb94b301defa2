/*
 * Rule that enables or disables a bare Swing component. Its tryHandle returns false, so the
 * binder's focus pass moves on to the next rule.
 */
package norterex;

import java.util.List;

import javax.swing.JComponent;

class ComponentRule implements norterex.Rule {
  private final JComponent component;

  ComponentRule(JComponent component) {
    this.component = component;
  }

  public void apply(boolean enable, List disableCandidates) {
    EnablementBinder.setComponentEnabled(component, enable, disableCandidates);
  }

  public boolean tryHandle() {
    return false;
  }
}
