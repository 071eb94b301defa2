package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Nullable;

/**
 * A tree node with an ordered list of children; adding a child sets its parent.
 */
abstract class BaseTreeNode implements TreeParent {

	@Nullable
	private TreeParent parent;
	private final List children = new ArrayList();

	protected BaseTreeNode() {
	}

	@Nullable
	public TreeParent getParent() {
		return parent;
	}

	public TreeNode getChildAt(int index) {
		return (TreeNode) children.get(index);
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * -1 when the node is no child of this one.
	 */
	public int getIndex(TreeNode node) {
		return children.indexOf(node);
	}

	public boolean getAllowsChildren() {
		return true;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public Enumeration children() {
		return Collections.enumeration(new ArrayList(children));
	}

	public List getChildren() {
		return new ArrayList(children);
	}

	public TreePath getPath() {
		final List nodes = new ArrayList();
		for (TreeParent node = this; node != null; node = (TreeParent) node.getParent()) {
			nodes.add(0, node);
		}
		return new TreePath(nodes.toArray());
	}

	protected void insertChild(int index, BaseTreeNode node) {
		node.parent = this;
		children.add(index, node);
	}

	/**
	 * False when the node was no child.
	 */
	protected boolean removeChild(BaseTreeNode node) {
		if (!children.remove(node)) {
			return false;
		}
		node.parent = null;
		return true;
	}
}
