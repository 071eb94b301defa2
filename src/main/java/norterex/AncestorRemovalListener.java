/*
 * Ancestor listener that acts only on removal: it passes the table state and then the filter's ref
 * model to the settings object's loadState, in that order. Add and move events are ignored.
 */
package norterex;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorRemovalListener
    implements AncestorListener
{
    final TableUiSettings repo;
    final TableState listener;
    final RefFilter view;

    AncestorRemovalListener(RefFilter view, TableUiSettings repo, TableState listener)
    {
        this.view = view;
        this.repo = repo;
        this.listener = listener;
    }

    public void ancestorAdded(AncestorEvent ancestorEvent)
    {
    }

    public void ancestorRemoved(AncestorEvent ancestorEvent)
    {
        repo.loadState(listener);
        repo.loadState(this.view.refModel);
    }

    public void ancestorMoved(AncestorEvent ancestorEvent)
    {
    }
}
