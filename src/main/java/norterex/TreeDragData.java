/*
 * View of drag data from a tree: either a tree path or a list of items, plus a staleness check.
 */
package norterex;

import java.util.List;

import javax.swing.tree.TreePath;

public interface TreeDragData
{
  TreePath getPath();
  List getItems();
  boolean isStale();
}
