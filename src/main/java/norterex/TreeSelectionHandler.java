/*
 * Whenever the selection changes, passes the tree's last selected node, cast to TreePageNode, to
 * the owner's private onPageSelected through access$000, so the content area follows the tree.
 */
package norterex;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {

    final TreeView tree;
    final TreeNavigationPage owner;

    TreeSelectionHandler(TreeNavigationPage owner, TreeView tree) {
        this.owner = owner;
        this.tree = tree;
    }

    public void valueChanged(TreeSelectionEvent event) {
        TreePageNode page = (TreePageNode) tree.getLastSelectedPathComponent();
        TreeNavigationPage.access$000(owner, page);
    }
}
