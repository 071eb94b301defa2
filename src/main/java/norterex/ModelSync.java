package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Brings the nodes of the project tree model in line with the project groups: every node gets
 * exactly the children the provider lists, in that order, reusing the nodes that already stand for
 * a value.
 */
public final class ModelSync {

    private ModelSync() {
    }

    public static void sync(ItemTreeModel model, NodeChildProvider provider, ValueExtractor mapper) {
        Node root = (Node) model.getRoot();
        if (root == null) {
            return;
        }
        syncNode(root, provider, mapper);
        model.reload();
    }

    private static void syncNode(Node node, NodeChildProvider provider, ValueExtractor mapper) {
        List values = provider.getChildren(node);
        List existing = new ArrayList(node.getChildren());
        List children = new ArrayList();
        for (Iterator it = values.iterator(); it.hasNext();) {
            Object value = it.next();
            Node child = takeNode(existing, value, mapper);
            if (child == null) {
                child = provider.createNode(value);
            }
            children.add(child);
        }
        node.removeAllChildren();
        for (Iterator it = children.iterator(); it.hasNext();) {
            Node child = (Node) it.next();
            provider.appendChild(node, child);
            syncNode(child, provider, mapper);
        }
    }

    /** Removes and returns the node standing for value; the placeholder matches a node without value. */
    private static Node takeNode(List nodes, Object value, ValueExtractor mapper) {
        Object wanted = value == NodeChildProvider.PLACEHOLDER ? null : value;
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Node node = (Node) it.next();
            if (mapper.toValue(node) == wanted) {
                it.remove();
                return node;
            }
        }
        return null;
    }
}
