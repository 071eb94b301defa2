/*
 * Walks a node and its subtree depth first, each parent before its children, using a stack of
 * nodes still to visit; a null root yields nothing.
 */
package norterex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeNode;

/**
 * Iterates a node and all nodes below it, parents before their children.
 */
public final class TreeElementIterator implements Iterator {

    private final Deque<TreeNode> pending = new ArrayDeque<TreeNode>();

    public TreeElementIterator(TreeNode root) {
        if (root != null) {
            pending.push(root);
        }
    }

    public boolean hasNext() {
        return !pending.isEmpty();
    }

    public Object next() {
        if (pending.isEmpty()) {
            throw new NoSuchElementException();
        }
        TreeNode node = pending.pop();
        // Children are pushed last to first so the first child pops next: for children A and B, B
        // is pushed, then A, and A comes out first.
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            pending.push(node.getChildAt(i));
        }
        return node;
    }

    public void remove() {
        throw new IllegalStateException("Nodes are not removed through the iterator");
    }
}
