package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A directory selected in the directory tree: its kind, its repository and its views in its own
 * repository (true) or in the repository holding it (false).
 */
public interface RepoDirectory
{
  ChangeKind3 getKind();

  @Nullable
  RepoView getView(boolean own);

  /** The repository entry whose validity decides what can be done with the directory. */
  @Nullable
  RepositoryEntry2 getValidityInfo();
}
