package norterex;

/**
 * The directory model a walk writes into: directories are put as nodes, files are reported into
 * the node of their directory.
 */
public interface TreeStore
{
  ChangeRemovedEvent getNode(FilePath path, boolean allowNull);

  /** Reports a file into its directory's node. */
  void removeNode(ChangeRemovedEvent node);

  void putNode(ChangeRemovedEvent node, boolean isRoot, ScanState part);

  /** The state rooted exactly at path, or a new one. */
  ScanState getState(FilePath path);
}
