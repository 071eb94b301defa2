package norterex;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Icons of the project tree: a group folder, a project, and the badge of an open project.
 */
public final class ProjectIcons {

  private ProjectIcons() {
  }

  public static Icon getFolderIcon() {
    return orEmpty(UIManager.getIcon("Tree.closedIcon"), 16);
  }

  public static Icon getProjectIcon() {
    return orEmpty(UIManager.getIcon("FileView.directoryIcon"), 16);
  }

  /** Painted over the project icon of a project that is open. */
  public static Icon getBadgeIcon() {
    return orEmpty(UIManager.getIcon("Tree.leafIcon"), 8);
  }

  private static Icon orEmpty(Icon icon, int size) {
    return icon != null ? icon : new EmptyIcon(size, size);
  }
}
