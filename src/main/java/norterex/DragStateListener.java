/*
 * One-shot listener that waits until the tree view is neither dropping nor dragging, then runs the
 * postponed reload with the saved flag and unregisters itself.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DragStateListener
  implements PropertyChangeListener
{
  final TreeView source;
  final boolean fullReload;
  final ChangeTreeCache owner;

  DragStateListener(
    ChangeTreeCache owner,
    TreeView source,
    boolean fullReload)
  {
    this.owner = owner;
    this.source = source;
    this.fullReload = fullReload;
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    String propertyName = event.getPropertyName();
    if (!"droppingInProgress".equals(propertyName) && !"draggingInProgress".equals(propertyName))
    {
      return;
    }
    // Both states must be clear; a change to one while the other is still active keeps it waiting.
    if (!source.isDroppingInProgress() && !source.isDraggingInProgress())
    {
      owner.reloadChanges(fullReload);
      source.removePropertyChangeListener(this);
    }
  }
}
