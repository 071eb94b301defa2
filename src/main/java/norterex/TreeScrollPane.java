package norterex;

import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * The scroll pane around a tree, scrolling by one row per unit, added to its parent.
 */
public final class TreeScrollPane extends JScrollPane {

    public TreeScrollPane(JTree tree, Container parent) {
        super(tree);
        int rowHeight = tree.getRowHeight() > 0 ? tree.getRowHeight() : 16;
        getVerticalScrollBar().setUnitIncrement(rowHeight);
        getHorizontalScrollBar().setUnitIncrement(rowHeight);
        ComponentFactory3.attachComponent(this, parent);
    }
}
