package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.jetbrains.annotations.NotNull;

/**
 * Finds where a commit to be merged into the target commit may have branched off: the commits of
 * its first-parent line as candidates, and the merge base with the target as fallback.
 */
public class MergeSourceWalker {
  @NotNull
  private final SvnGitRepository context;
  @NotNull
  private final RevCommit targetCommit;

  public MergeSourceWalker(@NotNull SvnGitRepository context, @NotNull RevCommit targetCommit) {
    this.context = context;
    this.targetCommit = targetCommit;
  }

  /**
   * The candidates are the commit itself and its first parents, nearest first; the fallback is
   * the first merge base of the commit and the target, or null when they share no history.
   */
  @NotNull
  @SneakyThrows
  public CommitMatch findMatch(@NotNull RevCommit commit) {
    RevWalk walk = new RevWalk(this.context.getRepository());
    try {
      List<RevCommit> candidates = new ArrayList<RevCommit>();
      RevCommit current = walk.parseCommit(commit);
      while (current != null) {
        candidates.add(current);
        current = current.getParentCount() > 0 ? walk.parseCommit(current.getParent(0)) : null;
      }

      walk.reset();
      walk.setRevFilter(RevFilter.MERGE_BASE);
      walk.markStart(walk.parseCommit(commit));
      walk.markStart(walk.parseCommit(this.targetCommit));
      RevCommit fallback = walk.next();
      return new CommitMatch(candidates, fallback);
    } catch (IOException e) {
      throw CommitException.wrap(e);
    } finally {
      walk.dispose();
      walk.release();
    }
  }
}
