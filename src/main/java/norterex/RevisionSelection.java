package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An SVN location chosen for cloning: the entered URL with its latest revision and, when the URL
 * lies in a standard layout (trunk, branches, tags), the root of that layout with its revision.
 */
public final class RevisionSelection {
  private final WorkingCopy workingCopy;
  private final SvnRevision revision;
  private final WorkingCopy remoteWorkingCopy;
  private final SvnRevision remoteRevision;
  private final boolean standardLayout;

  public RevisionSelection(@NotNull WorkingCopy workingCopy, @NotNull SvnRevision revision,
      @Nullable WorkingCopy remoteWorkingCopy, @Nullable SvnRevision remoteRevision, boolean standardLayout) {
    this.workingCopy = workingCopy;
    this.revision = revision;
    this.remoteWorkingCopy = remoteWorkingCopy;
    this.remoteRevision = remoteRevision;
    this.standardLayout = standardLayout;
  }

  /** The entered location. */
  @NotNull
  public WorkingCopy getWorkingCopy() {
    return workingCopy;
  }

  @NotNull
  public SvnRevision getRevision() {
    return revision;
  }

  /** The root of the standard layout holding the entered location, or null without one. */
  @Nullable
  public WorkingCopy getRemoteWorkingCopy() {
    return remoteWorkingCopy;
  }

  @Nullable
  public SvnRevision getRemoteRevision() {
    return remoteRevision;
  }

  /** The revision of the layout root, as getRemoteRevision. */
  @Nullable
  public SvnRevision getSvnRevision() {
    return remoteRevision;
  }

  /** The revision of the entered location, as getRevision. */
  @NotNull
  public SvnRevision getGitRevision() {
    return revision;
  }

  /** Whether trunk, branches and tags were found, so cloning the layout is proposed. */
  public boolean isStandardLayout() {
    return standardLayout;
  }
}
