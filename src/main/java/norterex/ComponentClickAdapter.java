/*
 * Mouse listener that, on any click, toggles the component it was built with through
 * DialogLayout.toggle.
 */
package norterex;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

class ComponentClickAdapter
  extends MouseInputAdapter
{
  final JComponent component;
  final ToggleablePanel owner;
  
  ComponentClickAdapter(ToggleablePanel owner, JComponent component) {
    this.owner = owner;
    this.component = component;
  }
  
  
  public void mouseClicked(MouseEvent event) {
    DialogLayout.toggle(this.component);
  }
}
