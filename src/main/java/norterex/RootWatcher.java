package norterex;

/**
 * Tells what a change to a file below a repository affects.
 */
public final class RootWatcher {

  private RootWatcher() {
  }

  /**
   * Classifies a path relative to the repository root: the index and HEAD (and a merge in
   * progress) change index and commits; .git/info/exclude and the config change the working tree
   * view; everything else in the Git directory only changes commits and refs. Paths outside the
   * Git directory belong to the working tree.
   */
  public static WatchScope classify(FilePath path) {
    String p = path.getPath();
    String prefix = GitRepository.GIT_DIR_NAME.getName() + "/";
    if (!p.startsWith(prefix)) return WatchScope.WORKING_TREE;
    String rel = p.substring(prefix.length());
    if (rel.equals("index") || rel.equals("HEAD") || rel.equals("MERGE_HEAD") || rel.equals("CHERRY_PICK_HEAD")
      || rel.equals("MERGE_MSG") || rel.startsWith("rebase-apply") || rel.startsWith("rebase-merge")) {
      return WatchScope.INDEX_COMMITS;
    }
    if (rel.equals("info/exclude") || rel.equals("config") || rel.equals("modules") || rel.startsWith("modules/")) {
      return WatchScope.WORKING_TREE;
    }
    return WatchScope.COMMITS_ONLY;
  }
}
