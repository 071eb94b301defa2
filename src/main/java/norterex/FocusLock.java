/*
 * Temporarily disables every visible, enabled component under a root except the one holding focus,
 * and later re-enables exactly the components it disabled. setActive(false) walks the tree and
 * records each component it disables. setActive(true) re-enables that list and clears it. The lock
 * starts active, and calls that repeat the current value do nothing, so the record is never built
 * twice.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public final class FocusLock
{
  private final List disabledComponents;
  private final JComponent root;
  private boolean active;
  
  public FocusLock(JComponent root)
  {
    if (root == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.disabledComponents = new ArrayList();
    this.active = true;
    this.root = root;
  }
  
  public void setActive(boolean active) {
    // Returning on an unchanged value keeps disableOthers's precondition that the list is empty.
    if (this.active == active) {
      return;
    }
    this.active = active;
    if (active) {
      reenableComponents();
    } else {
      disableOthers();
    }
  }
  
  private void reenableComponents()
  {
    Iterator iter = this.disabledComponents.iterator();
    while (iter.hasNext()) {
      Component comp = (Component)iter.next();
      comp.setEnabled(true);
    }
    // Clearing the list lets the next deactivation start from the empty list that disableOthers
    // requires.
    this.disabledComponents.clear();
  }
  
  private void disableOthers() {
    Assertions.require(this.disabledComponents.isEmpty());
    
    // The returned focus owner stays enabled and is not recorded.
    findFocusOwner(this.root);
  }
  
  // Disables every visible, enabled component except the focus owner, which is returned.
  private Component findFocusOwner(Container container)
  {
    if (container == null) { throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Component focus = null;
    
    int count = container.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component comp = container.getComponent(i);
      // Hidden or already disabled components are skipped, so they are neither recorded nor
      // re-enabled later, and they keep their own state.
      if ((comp.isVisible()) && (comp.isEnabled())) {
        // Children are handled before the container itself; a focus owner found below is returned
        // upward, and at most one is expected across the whole tree.
        if ((comp instanceof Container)) {
          Component child = findFocusOwner((Container)comp);
          if (child != null) {
            Assertions.require(focus == null);
            focus = child;
          }
        }
        // Only the focus owner escapes; every other visited component, containers included, is
        // disabled and recorded.
        if (comp.isFocusOwner()) {
          Assertions.require(focus == null);
          focus = comp;
        } else {
          disableComponent(comp);
        }
      }
    }
    return focus;
  }
  
  private void disableComponent(Component comp) {
    if (comp == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    comp.setEnabled(false);
    this.disabledComponents.add(comp);
  }
}
