/*
 * JGit RevWalk over the repository's Repository that builds a GitLogCommit for every commit it
 * creates, so the walk yields that subclass.
 */
package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

class RevCommitWalk extends RevWalk {
  public RevCommitWalk(GitRepository repo) {
    super(repo.getRepository());
  }

  @Override
  protected RevCommit createCommit(AnyObjectId id) {
    return new GitLogCommit(id);
  }
}
