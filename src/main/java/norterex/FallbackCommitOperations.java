/*
 * Wraps two RepositoryHandler implementations so each operation runs on the primary and, if that
 * throws a RefException, runs again with identical arguments on the fallback. The primary's
 * RefException is discarded and the fallback's is passed to the caller; other exception types from
 * the primary are not caught. Both attempts write to the same CommandOutput, so output the primary
 * produced before failing comes before the fallback's.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class FallbackCommitOperations implements RepositoryHandler {

  /**
   * Fixed at construction; with no other state, one instance can serve repeated calls.
   */
  private final RepositoryHandler primary;
  private final RepositoryHandler fallback;

  public FallbackCommitOperations(@NotNull RepositoryHandler primary, @NotNull RepositoryHandler fallback) {
    this.primary = primary;
    this.fallback = fallback;
  }

  @Override
  public void runDefault(@NotNull CommandOutput output) throws RefException {
    try {
      primary.runDefault(output);
    } catch (RefException e) {
      fallback.runDefault(output);
    }
  }

  @Override
  public void runInRepository(FilePath repoDir, CommandOutput output) throws RefException {
    try {
      primary.runInRepository(repoDir, output);
    } catch (RefException e) {
      fallback.runInRepository(repoDir, output);
    }
  }

  @Override
  public void runInRepositoryWith(FilePath repoDir, RemoteUrl url, CommandOutput output) throws RefException {
    try {
      primary.runInRepositoryWith(repoDir, url, output);
    } catch (RefException e) {
      fallback.runInRepositoryWith(repoDir, url, output);
    }
  }

  @Override
  public void runInRepositoryOptions(@NotNull FilePath repoDir, boolean full, boolean renameDetection, @NotNull CommandOutput output, CommitOptions opts) throws RefException {
    try {
      primary.runInRepositoryOptions(repoDir, full, renameDetection, output, opts);
    } catch (RefException e) {
      fallback.runInRepositoryOptions(repoDir, full, renameDetection, output, opts);
    }
  }

  @Override
  public void runAlternate(FilePath repoDir, RemoteUrl url, @NotNull CommandOutput output) throws RefException {
    try {
      primary.runAlternate(repoDir, url, output);
    } catch (RefException e) {
      fallback.runAlternate(repoDir, url, output);
    }
  }

  @Override
  public void cleanRepository(FilePath repoDir, @NotNull CommandOutput output) throws RefException {
    try {
      primary.cleanRepository(repoDir, output);
    } catch (RefException e) {
      fallback.cleanRepository(repoDir, output);
    }
  }

  @Override
  public void runWithProgress(FilePath repoDir, @NotNull CommandOutput output, CommitOptions opts) throws RefException {
    try {
      primary.runWithProgress(repoDir, output, opts);
    } catch (RefException e) {
      fallback.runWithProgress(repoDir, output, opts);
    }
  }

  @Override
  public void cleanup(@NotNull CommandOutput output) throws RefException {
    try {
      primary.cleanup(output);
    } catch (RefException e) {
      fallback.cleanup(output);
    }
  }
}
