/*
 * Renders directory-tree nodes. The root shows a computer icon, and every other node gets one of
 * four folder icon pairs chosen by its link and hidden flags. The expanded state then picks the
 * icon within the pair.
 */
package norterex;

import javax.swing.Icon;

final class FileNodeRenderer extends AbstractTreeCellRenderer
{
  @Override
  protected Icon getComputerIcon()
  {
    return Icons.getComputer();
  }

  @Override
  protected Icon getIcon(Object value, boolean leaf, boolean expanded)
  {
    final FileNode folder = (FileNode) value;
    // Only the root node has no parent.
    if (folder.getParent() == null) {
      return getComputerIcon();
    }

    IconPair pair;
    if (folder.isLink()) {
      // Links use pairs 1 and 3, plain folders use pairs 0 and 2, and in each case the hidden one
      // is the higher-numbered pair.
      pair = folder.isHidden() ? Icons.getDirectoryIcon3() : Icons.getDirectoryIcon1();
    }
    else {
      pair = folder.isHidden() ? Icons.getDirectoryIcon2() : Icons.getDirectoryIcon0();
    }

    return pair.getIcon(expanded);
  }

  @Override
  protected String getText(Object value)
  {
    return ((FileNode) value).getUiName();
  }
}
