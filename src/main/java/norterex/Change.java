package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of the changes model: its kind, the repository it lies in and whether changes in
 * the index or the working tree lie below it. A flag true means the previous (source) side.
 */
public interface Change extends ListItem, TreeNode
{
  /** A change of the tree is a directory. */
  default boolean isDirectory()
  {
    return true;
  }

  @NotNull
  FilePath getPath();

  /** The path in the repository of the directory's state. */
  FilePath getTargetPath();

  Object getKey();

  ChangeKind3 getKind();

  ChangeKind3 getChangeKind();

  ChangeType3 getChangeType();

  Tristate getIndexState();

  Tristate getWorkTreeState();

  @Nullable
  RepositoryEntry2 getRepository();

  @Nullable
  RepositoryEntry2 getRepo();

  /** The repository of this directory's working tree at its root. */
  RepoView getWorkingTree();

  ChangeSourcePath toSource(boolean previous);

  RepoView getEntry(boolean previous);

  RepoView getRepoView(boolean previous);

  RepoView getView(boolean previous);

  StatusEntry getIndexEntry();

  File getFile(boolean previous);

  String getFilePath();
}
