package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * Finds the Git directory of a checked-out submodule.
 */
public final class SubmoduleUtil {

  private SubmoduleUtil() {
  }

  /**
   * The Git directory of the repository at dir: dir/.git, or where a .git file points to; null
   * when there is none.
   */
  @Nullable
  public static File findSubmoduleGitDir(File dir) {
    if (dir == null || !dir.isDirectory()) {
      return null;
    }
    File gitDir = GitRepository.openRepository(dir);
    return gitDir.isDirectory() ? gitDir : null;
  }
}
