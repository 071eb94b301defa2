package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells what a repository is tied to on the SVN side from its SVN data.
 */
public final class RepoStateResolver
{
  private RepoStateResolver()
  {
  }


  /**
   * A repository without SVN branches is plain Git; otherwise its state names the first SVN
   * branch (the trunk when there is one) and it stays pushable.
   */
  @NotNull
  public static RepoState resolve(@Nullable SvnInfo svnInfo)
  {
    if (svnInfo == null) return RepoState.GIT;
    Collection branches = svnInfo.getBranches(true);
    if (branches == null || branches.isEmpty()) return RepoState.GIT;
    return new RepoState(branches.iterator().next(), true);
  }
}
