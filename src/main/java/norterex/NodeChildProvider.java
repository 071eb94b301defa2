/*
 * Supplies children, node creation and sibling order for the project tree built from a
 * ProjectGroup hierarchy. With expandGroups on, groups and default insertions appear as their own
 * nodes, and PLACEHOLDER can add an empty slot that createNode and setValue turn into a node with
 * a null value. With it off, only groups are expanded, each group's default insertion is flattened
 * into its items, and groups holding only empty containers are dropped. compareOrder orders
 * siblings by their position in their shared parent.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class NodeChildProvider implements NodeStructure {
    /**
     * Identity marker compared with ==. It is never a ProjectTreeNode and is always mapped to a
     * node whose value is null.
     */
    public static final Object PLACEHOLDER = new Object();
    private final ProjectGroup root;
    private final boolean expandGroups;
    private final boolean showPlaceholder;

    public NodeChildProvider(@NotNull ProjectGroup root, boolean expandGroups, boolean showPlaceholder) {

        this.root = root;
        this.expandGroups = expandGroups;
        this.showPlaceholder = showPlaceholder;
    }

    @NotNull
    public List getChildren(@NotNull Node node) {

        // A node without a value, whether placeholder or root, has no children.
        ProjectTreeNode value = ((ItemTreeNode) node).getValue();
        if (value == null) {
            return Collections.emptyList();
        } else if (this.expandGroups) {
            ProjectGroup group = value.asGroup();
            if (group != null) {
                // The placeholder goes after the real children, on a copy so that the group's own
                // list is not modified here.
                if (this.showPlaceholder) {
                    List list = new ArrayList(group.getChildren());
                    list.add(PLACEHOLDER);
                    return list;
                }
                return group.getChildren();
            }
            ProjectDefaultInsertion defaultInsertion = value.asDefaultInsertion();
            if (defaultInsertion != null) {
                List items = defaultInsertion.getItems();
                // An empty default insertion gets a lone placeholder child only when
                // showPlaceholder is off. Otherwise its item list is returned as is, even when
                // empty.
                if (items.size() <= 0 && !this.showPlaceholder) {
                    items = Collections.singletonList(PLACEHOLDER);
                }
                return items;
            }
            return Collections.emptyList();
        } else {
            ProjectGroup group2 = value.asGroup();
            if (group2 != null) {
                // The children are copied because resolveDefaultInsertion edits the list in place.
                List list2 = new ArrayList(group2.getChildren());
                resolveDefaultInsertion(list2);
                return list2;
            }
            return Collections.emptyList();
        }
    }

    @NotNull
    public Node createNode(@NotNull Object obj) {

        // The placeholder maps to a node with no value, and any other object must be a
        // ProjectTreeNode or the cast fails.
        return obj == PLACEHOLDER ? new ItemTreeNode(null) : new ItemTreeNode((ProjectTreeNode) obj);
    }

    public boolean setValue(@NotNull Node node, @NotNull Object obj) {

        ItemTreeNode itemTreeNode = (ItemTreeNode) node;
        if (obj == PLACEHOLDER) {
            itemTreeNode.setValue(null);
            return true;
        }
        itemTreeNode.setValue((ProjectTreeNode) obj);
        return true;
    }

    public void insertChild(@NotNull Node insertionPoint, int index, @NotNull Node child) {

        ((ItemTreeNode) insertionPoint).insertChildAt(index, (ItemTreeNode) child);
    }

    public void appendChild(@NotNull Node parentNode, @NotNull Node child) {

        ((ItemTreeNode) parentNode).addChild((ItemTreeNode) child);
    }

    /**
     * Valid only in expandGroups mode, which is asserted below. Non-project objects, and nodes
     * whose parents differ or are missing, compare as 0. Within one parent, order follows the
     * index in the default insertion's items when the parent is one, and in its children
     * otherwise; for items at indexes 1 and 3 the result is compareInts(1, 3).
     */
    public int compareOrder(@NotNull Node node, @NotNull Object obj) {

        if (!(obj instanceof ProjectTreeNode)) {
            return 0;
        }
        Assertions.isTrue(this.expandGroups);
        ProjectTreeNode value = ((ItemTreeNode) node).getValue();
        ProjectNodeBase parentGroup = this.root.findParentGroup(value);
        ProjectNodeBase parentGroup2 = this.root.findParentGroup((ProjectTreeNode) obj);
        if (parentGroup != parentGroup2 || parentGroup == null) {
            return 0;
        }
        Assertions.isTrue(parentGroup == parentGroup2);
        List<ProjectTreeNode> items = parentGroup.asDefaultInsertion() != null ? parentGroup.asDefaultInsertion().getItems() : parentGroup.getChildren();
        return CompareUtils2.compareInts(items.indexOf(value), items.indexOf(obj));
    }

    /**
     * In one pass, this removes child groups whose subtree holds only empty groups or default
     * insertions, and it remembers the single default insertion, asserting there is no second one.
     * The insertion is then replaced by its items at its own position. For example, [A, D, B] with
     * D holding [x, y] becomes [A, x, y, B].
     */
    private void resolveDefaultInsertion(List previousChildren) {

        ProjectDefaultInsertion defaultInsertion = null;
        Iterator iterator = previousChildren.iterator();
        while (iterator.hasNext()) {
            ProjectTreeNode projectTreeNode = (ProjectTreeNode) iterator.next();
            if (projectTreeNode.asDefaultInsertion() != null) {
                Assertions.isTrue(defaultInsertion == null, "there must not be 2 default insertion locations");
                defaultInsertion = projectTreeNode.asDefaultInsertion();
            } else {
                ProjectGroup g = projectTreeNode.asGroup();
                if (g != null && hasOnlyEmptyGroups(g)) {
                    iterator.remove();
                }
            }
        }
        if (defaultInsertion != null) {
            int pos = previousChildren.indexOf(defaultInsertion);
            Assertions.isTrue(pos >= 0);
            previousChildren.remove(defaultInsertion);
            previousChildren.addAll(pos, defaultInsertion.getItems());
        }
    }

    /**
     * Returns true when every child is a group or default insertion that is itself recursively
     * empty, so a container with no children yields true. Any other node anywhere below yields
     * false.
     */
    private boolean hasOnlyEmptyGroups(ProjectNodeBase gr) {

        for (ProjectTreeNode projectTreeNode : (List<ProjectTreeNode>) gr.getChildren()) {
            ProjectNodeBase container = getContainer(projectTreeNode);
            if (container == null) {
                return false;
            }
            if (!hasOnlyEmptyGroups(container)) {
                return false;
            }
        }
        return true;
    }

    private ProjectNodeBase getContainer(ProjectTreeNode node) {

        ProjectNodeBase g = node.asGroup();
        return g != null ? g : node.asDefaultInsertion();
    }
}
