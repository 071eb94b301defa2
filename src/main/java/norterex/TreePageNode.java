/*
 * Tree node for one navigation page, holding the page's content component and title; toString
 * returns the title. Both addChild overloads end in the base class's addChild, and the
 * TreeNodeBase override casts its argument, so a child that isn't a TreePageNode fails with
 * ClassCastException.
 */
package norterex;

import javax.swing.JComponent;

public final class TreePageNode extends TreeNodeBase {

    final JComponent component;
    private final String title;

    TreePageNode(JComponent component, String title) {
        this.component = component;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    protected void addChild(TreePageNode child) {
        // super is needed here, because an unqualified call would pick this overload again.
        super.addChild(child);
    }

    /** The model of the tree this node belongs to. */
    @Override
    protected TreeHost getTree() {
        return NodeTreeModel.forNode(this);
    }

    public String toString() {
        return title;
    }

    @Override
    protected void addChild(TreeNodeBase child) {
        addChild((TreePageNode) child);
    }
}
