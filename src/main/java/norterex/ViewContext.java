package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The directory tree of the project window as the view flags and the change cache see it: the
 * tree component, the change tree model it shows, and whether it follows the files from
 * subdirectories.
 */
public interface ViewContext {

  /** Builds the directory tree of the project window from its source. */
  @NotNull
  static DirectoryTree create(@NotNull DirectoryTreeSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return new DirectoryTree(source);
  }

  @NotNull
  TreeView getTreeView();

  /** The model the tree shows, or null before a project is selected. */
  @Nullable
  ChangeTreeModel getTreeModel();

  /** Shows the model; setting the shown model again reloads the tree. */
  void setTreeModel(@NotNull ChangeTreeModel model);

  /** Turned on while the files of subdirectories are shown, so the selected directory stands for its whole subtree. */
  void setActive(boolean active);
}
