package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A submodule of a status scan: its path and the commit the index (or HEAD) records for it.
 */
public final class SubmoduleStatus2 {

  @NotNull private final FilePath path;
  @NotNull private final CommitId2 commitId;

  public SubmoduleStatus2(@NotNull FilePath path, @NotNull CommitId2 commitId) {
    this.path = path;
    this.commitId = commitId;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public CommitId2 getCommitId() {
    return commitId;
  }

  @Override
  public String toString() {
    return path + " " + commitId;
  }
}
