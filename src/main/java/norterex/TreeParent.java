package norterex;

import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of the output tree that can hold children.
 */
public interface TreeParent extends TreeNode {

	/**
	 * The children in their order, as a copy.
	 */
	List getChildren();

	/**
	 * The path from the root down to this node.
	 */
	TreePath getPath();
}
