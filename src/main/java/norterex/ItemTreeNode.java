/*
 * Tree node that wraps one ProjectTreeNode for the project tree. A null value is used for
 * placeholder nodes and for nodes treated as root, and toString then yields "null".
 */
package norterex;

public final class ItemTreeNode extends Node<ItemTreeNode> {
    private ProjectTreeNode value;

    public ItemTreeNode(ProjectTreeNode value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(this.value);
    }

    public ProjectTreeNode getValue() {
        return this.value;
    }

    /** The project this node holds; null for a group or the root. */
    public ProjectEntry getEntry() {
        return this.value == null ? null : this.value.asEntry();
    }

    public void setValue(ProjectTreeNode value) {
        this.value = value;
    }

    public void insertChildAt(int index, ItemTreeNode child) {
        insertChild(index, child);
    }

    public void addChild(ItemTreeNode child) {
        // The cast selects the base Node addChild rather than recursing into this overload.
        addChild((Node) child);
    }
}
