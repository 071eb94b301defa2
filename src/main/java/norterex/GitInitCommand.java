/*
 * Runs git init in repoDir through the inherited execute and turns a NoRepositoryException into a
 * DetailedException that names the directory's absolute path.
 */
package norterex;

import java.io.File;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class GitInitCommand extends GitCommandBase implements Action2 {

  private final File repoDir;

  public GitInitCommand(@NotNull GitRunner runner, @NotNull File repoDir) {
    super(runner, repoDir);
    this.repoDir = repoDir;
  }

  public void run(@NotNull CommandOutput output) throws DetailedException {
    try {
      execute("init", Collections.emptyList(), output);
    } catch (NoRepositoryException e) {
      throw new DetailedException("Could not initialize Git repository at '" + repoDir.getAbsolutePath() + "'");
    }
  }
}
