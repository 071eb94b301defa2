/*
 * Keeps each node's parent link and its ordered child list in step. insertChild detaches a child
 * from any former parent before adding it, and the remove methods clear the parent link of
 * whatever they drop. getPath follows the parent links up to the root.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of a tree model with an ordered list of children of type C.
 */
public abstract class Node<C extends Node> implements TreeNode {

    private Node parent;
    private final List<C> children = new ArrayList<C>();

    /**
     * Taking the child from its old parent first means a node is never listed under two parents.
     */
    protected void insertChild(int index, C child) {
        Node node = child;
        if (node.parent != null) {
            node.parent.removeChild(node);
        }
        children.add(index, child);
        node.parent = this;
    }

    /**
     * The child is removed before the size is read, so the index stays valid. For children
     * [a,b,c], addChild(a) removes a, reads size 2 and appends, giving [b,c,a]. Reading size 3
     * first would make add(3) throw once a is gone.
     */
    protected void addChild(Node child) {
        removeChild(child);
        insertChild(children.size(), (C) child);
    }

    public void removeChild(Node child) {
        // The parent link is cleared only when the child was in this list, so passing another
        // node's child changes nothing.
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public void removeAllChildren() {
        for (Node child : children) {
            child.parent = null;
        }
        children.clear();
    }

    /** A read-only view of the children. */
    public List<C> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public C getChildAt(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public Node getParent() {
        return parent;
    }

    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(children);
    }

    /** The entry the node shows; null where it shows none. */
    public abstract ProjectEntry getEntry();

    /** The path from the root to this node. */
    public TreePath getPath() {
        List<Object> nodes = new ArrayList<Object>();
        // Each ancestor is put at the front, so the root ends up first and this node last.
        for (Node node = this; node != null; node = node.parent) {
            nodes.add(0, node);
        }
        return new TreePath(nodes.toArray());
    }
}
