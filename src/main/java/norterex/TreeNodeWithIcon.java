/*
 * Icon-and-label node that finds its host tree by asking its parent, climbing until an ancestor
 * supplies the tree; a node with no parent has none.
 */
package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

abstract class TreeNodeWithIcon
  extends TreeNodeBase {

  @Nullable public abstract Icon getIcon();
  @Nullable public abstract String getLabel();

  protected TreeNodeWithIcon() {
  }

  @Override
  protected final TreeHost getTree() {
    TreeNodeBase parent = (TreeNodeBase) getParent();
    if (parent == null) {
      return null;
    }
    return parent.getTree();
  }
}
