package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The selection of the file tree. Actions registered here update their enabled state, and
 * watchers are told, whenever the selection changes.
 */
public final class TreeSelection implements TreeSelectionListener {

    private final TreeView tree;
    private final List<Action3> actions = new ArrayList<Action3>();
    private final List<ChangeWatcher> watchers = new ArrayList<ChangeWatcher>();

    public TreeSelection(TreeView tree) {
        this.tree = tree;
        tree.addTreeSelectionListener(this);
    }

    /** The lead selected node; null without selection. */
    public Object getSelectedNode() {
        return tree.getLastSelectedPathComponent();
    }

    public void addSelectionListener(Action3 action) {
        actions.add(action);
        action.updateEnabled();
    }

    public void addListener(ChangeWatcher watcher) {
        watchers.add(watcher);
    }

    public void valueChanged(TreeSelectionEvent e) {
        for (Action3 action : actions) {
            action.updateEnabled();
        }
        for (ChangeWatcher watcher : new ArrayList<ChangeWatcher>(watchers)) {
            watcher.onChanged();
        }
    }
}
