/*
 * Offers an Open Project command, bound to Enter, that is enabled only when the selected tree node
 * wraps a project entry. Executing it asks the owning panel whether that project may be opened
 * and, if so, closes the panel with result 0. The action registers itself with the selection
 * manager it is given.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The action to open the selected project.
 */
class OpenProjectAction extends SelectionAction2<SelectionManager> {

    final ProjectPanel panel;

    public OpenProjectAction(ProjectPanel aPanel, SelectionManager aManager) {
        super(aManager);
        panel = aPanel;
        setTitle("Open Project");
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        aManager.register(this);
    }

    /** {@inheritDoc}  */
    @Override
    protected boolean canExecute(@NotNull SelectionManager aSelection) {
        // A missing selection, a placeholder node with no value, or a node that is not an entry
        // each disable the action.
        ItemTreeNode selected = (ItemTreeNode) aSelection.getSelectedNode();
        if (selected == null) {
            return false;
        }
        ProjectTreeNode value = selected.getValue();
        if (value == null) {
            return false;
        }
        ProjectEntry entry = value.asEntry();
        if (entry == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void execute(@NotNull SelectionManager aSelection) {
        // execute relies on canExecute having passed; these asserts restate its checks.
        ItemTreeNode selected = (ItemTreeNode) Asserts.assertNonNull(aSelection.getSelectedNode());
        ProjectEntry entry = Asserts.assertNonNull(selected.getValue().asEntry());
        if (!panel.canOpen(entry.getItem())) {
            return;
        }
        // Result 0 is the same code the panel's Close button passes to DialogResultCommand.
        panel.close(0);
    }
}
