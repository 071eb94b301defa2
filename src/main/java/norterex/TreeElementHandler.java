package norterex;

import java.util.List;

/**
 * What TreeSynchronizer needs to know of a tree: the objects a node should have as children, in
 * order, and how to make and place nodes for them.
 */
public interface TreeElementHandler {

    /** The objects the node's children stand for, in the order of the children. */
    List getChildren(TreeElement parent);

    /** A new node for the object. */
    TreeElement toNode(Object userObject);

    /** Compares a node with an object in the order of getChildren; 0 when the node stands for it. */
    int compareNode(TreeElement node, Object userObject);

    void insertChild(TreeElement parent, int index, TreeElement node);

    void appendChild(TreeElement parent, TreeElement node);

    boolean canDropObject(TreeElement target, Object dragged);
}
