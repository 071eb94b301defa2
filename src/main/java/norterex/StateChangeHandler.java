/*
 * ChangeListener that, on each change event, calls the controller's checkComplete while holding
 * the controller's monitor, the same lock updateRoots and loadLog use.
 */
package norterex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeHandler implements ChangeListener
{
    final GraphController controller;

    StateChangeHandler(GraphController controller)
    {
        this.controller = controller;
    }

    public void stateChanged(ChangeEvent e)
    {
        synchronized (controller)
        {
            controller.checkComplete();
        }
    }
}
