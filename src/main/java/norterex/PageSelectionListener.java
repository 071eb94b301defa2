/*
 * When the content panel reports a selected component, this finds that component's node in the
 * owner's componentPages map and selects the node's path in the tree, so the tree follows the
 * content.
 */
package norterex;

import java.awt.Component;

class PageSelectionListener implements SelectionListener {

    final TreeNavigationPage owner;

    PageSelectionListener(TreeNavigationPage owner) {
        this.owner = owner;
    }

    public void onSelected(Component component) {
        TreePageNode page = (TreePageNode) ((TreeNavigationPage) owner).componentPages.get(component);
        owner.treeModel.getTree().setSelectionPath(page.getPath());
    }
}
