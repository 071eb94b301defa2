package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One part of a changes model: the tree below a repository root (or the folder root), the task it
 * belongs to and the repositories loaded for it.
 */
public final class ScanState implements ConfirmingDialogListener
{
  @NotNull private final FilePath root;
  @NotNull private final FileTaskBase source;
  private final List repositories = new ArrayList();


  public ScanState(@NotNull FilePath root, @NotNull FileTaskBase source)
  {
    if (root == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (source == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.root = root;
    this.source = source;
  }


  /** The path of the part's root, relative to the folder. */
  @NotNull
  public FilePath getRoot()
  {
    return root;
  }


  @NotNull
  public FilePath getPath()
  {
    return root;
  }


  @NotNull
  public FileTaskBase getSource()
  {
    return source;
  }


  /** Resolves folder-relative paths to files. */
  @NotNull
  public RepositoryPathResolver getResolver()
  {
    return source;
  }


  public synchronized void add(@NotNull RepositoryEntry2 repository)
  {
    repositories.add(repository);
  }


  /** The repositories loaded for this part, the last one being the current. */
  public synchronized List getRepositories()
  {
    return Collections.unmodifiableList(new ArrayList(repositories));
  }


  public synchronized RepositoryEntry2 getRepository()
  {
    return repositories.isEmpty() ? null : (RepositoryEntry2) repositories.get(repositories.size() - 1);
  }


  @Override
  public String toString()
  {
    return root.toString();
  }
}
