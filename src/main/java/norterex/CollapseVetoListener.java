/*
 * Tree listener that lets every expansion through but vetoes collapsing a CommandGroupNode while
 * it reports itself running; nodes of any other type collapse freely.
 */
package norterex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class CollapseVetoListener implements TreeWillExpandListener {
    final OutputPane owner;

    CollapseVetoListener(OutputPane owner) {
        this.owner = owner;
    }

    public void treeWillExpand(TreeExpansionEvent event) {
    }

    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        Object o = event.getPath().getLastPathComponent();
        if (!(o instanceof CommandGroupNode)) {
            return;
        }
        CommandGroupNode model = (CommandGroupNode) o;
        if (model.isRunning()) {
            // Throwing ExpandVetoException is how Swing cancels the collapse.
            throw new ExpandVetoException(event);
        }
    }
}
