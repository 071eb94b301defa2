package norterex;

/**
 * What a change below a Git directory affects: only commits and refs, the index and commits, or
 * the state of the working tree.
 */
public enum WatchScope {
  COMMITS_ONLY,
  WORKING_TREE,
  INDEX_COMMITS
}
