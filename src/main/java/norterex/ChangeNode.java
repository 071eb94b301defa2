package norterex;

/**
 * The root node of one working tree in the directory tree.
 */
public interface ChangeNode extends ChangeTreeNode
{
  Folder getFolder();

  /** The working tree root in its repository. */
  RepoView getEntry(boolean previous);

  /** The working tree root directory, which orders the roots. */
  Object getKey();
}
