package norterex;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the file changes the watcher recorded below a working tree into refresh requests. While
 * suppressed (the program itself is changing files), changes are left for later.
 */
public abstract class RepositoryScanner
{
  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.refresh.scanner");

  @NotNull private final PathFilter filter;
  @NotNull private final ScanContext context;
  private int suppressCount;


  protected RepositoryScanner(@NotNull PathFilter filter, @NotNull ScanContext context)
  {
    if (filter == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (context == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.filter = filter;
    this.context = context;
  }


  /** Whether a window becoming active refreshes its working trees. */
  protected abstract boolean isRefreshOnActivation();

  protected abstract boolean isGitDirectory(FilePath file);

  /** The refresh requests (PathKind) for the changed paths of the task. */
  protected abstract Set computeChanges(FileTaskBase task, Set paths) throws RepoException;


  public boolean isRefreshOnFrameActivation()
  {
    return isRefreshOnActivation();
  }


  public boolean isEnabled()
  {
    return context.isEnabled();
  }


  public void register(@NotNull FileTaskBase task)
  {
    context.register(task.getRootFile());
  }


  public void deregister(@NotNull FileTaskBase task)
  {
    context.deregister(task.getRootFile());
  }


  public synchronized boolean isSuppressed()
  {
    return suppressCount > 0;
  }


  public synchronized void suppress()
  {
    suppressCount++;
  }


  public synchronized void resume()
  {
    if (suppressCount > 0) suppressCount--;
  }


  /**
   * Reads and clears the changes recorded below the task's root and returns the refresh requests
   * for them; empty while suppressed or when nothing changed.
   */
  @NotNull
  public Set takeChanges(@NotNull FileTaskBase task) throws RepoException
  {
    if (isSuppressed()) return Collections.emptySet();
    File root = task.getRootFile();
    Set entries = context.getPendingChanges(root);
    if (entries.isEmpty()) return Collections.emptySet();

    Set paths = new HashSet();
    for (Iterator it = entries.iterator(); it.hasNext(); ) {
      FilePath path = ((ChangeEntry) it.next()).getPath();
      if (filter.isIgnored(new File(root, path.getPath()).getAbsolutePath())) continue;
      paths.add(path);
    }
    context.cancelChanges(root, paths);
    if (paths.isEmpty()) return Collections.emptySet();

    Set changes = computeChanges(task, paths);
    if (LOG.isDebugEnabled()) LOG.debug("Changes below " + root + ": " + changes);
    return changes;
  }


  /** True when the path lies in a Git directory. */
  public boolean isInGitDirectory(@NotNull FilePath path)
  {
    return isGitDirectory(path);
  }
}
