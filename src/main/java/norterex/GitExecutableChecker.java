package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Checks that a file is a git executable this program can work with, by running it.
 */
final class GitExecutableChecker {

  /** The oldest git version the program works with. */
  static final String MINIMUM_VERSION = "1.7.0";

  private GitExecutableChecker() {
  }

  /**
   * @throws DetailedException if the file can't be run as git or its version is too old
   */
  static void check(@NotNull File path, @NotNull Attributes settings, @NotNull DialogOwner owner) throws DetailedException {
    final GitRunner runner = new GitRunner(path, settings, EmptyOptions.INSTANCE);
    // getVersionNumber gives null when the file can't be run or reports no Git version.
    final String version = runner.getVersionNumber();
    if (version == null) {
      throw new DetailedException("The specified file could not be run as Git executable.", "'" + path.getAbsolutePath() + " --version' reported no Git version.");
    }
    if (GitRunner.isOlderThan(version, MINIMUM_VERSION)) {
      throw new DetailedException("The Git version " + version + " is too old.", "Please use Git " + MINIMUM_VERSION + " or newer.");
    }
  }
}
