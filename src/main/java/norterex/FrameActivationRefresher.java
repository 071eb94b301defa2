/*
 * Refreshes every known repository when the frame is activated. canRefresh defers to the
 * ActivationCheck, and refresh gathers all repositories into a set and queues one
 * SetChangedFilesTask for them on the task queue. Instances come only from install, since the
 * constructor is private.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class FrameActivationRefresher extends WindowActivationRefresher {

  static final Logger2 LOG = LoggerFactory.getLogger("norterex.refresh.frame-activation");
  @NotNull final ModuleScanner scanner;

  private final ActivationCheck activationCheck;
  private final RepositoryCollection repositories;
  private final Attributes taskQueue;

  public static void install(ManagedFrame mainFrame
      , ModuleScanner scanner
      , ActivationCheck lock
      , RepositoryCollection repositories
      , Attributes taskQueue) {
    new FrameActivationRefresher(mainFrame, scanner, lock, repositories, taskQueue);
  }

  private FrameActivationRefresher(ManagedFrame frame, ModuleScanner scanner, ActivationCheck activationCheck
      , RepositoryCollection repositories 
      , Attributes taskQueue) {
    super(frame);
    this.activationCheck = activationCheck;
    this.scanner = scanner;
    this.repositories = repositories;
    this.taskQueue = taskQueue;
  }

  @Override
  protected boolean canRefresh() {
    return activationCheck.canRefresh();
  }

  @Override protected void refresh() {
    // Copying the list into a HashSet drops duplicate repositories.
    Set toRefresh = new HashSet();
    List all = repositories.getAll();
    for (Iterator it = all.iterator(); it.hasNext();) {
      toRefresh.add(it.next());
    }
    // With no repositories nothing is queued, so no empty task is submitted.
    if (toRefresh.isEmpty()) return;

    taskQueue.submit(new SetChangedFilesTask(this, toRefresh));
  }

  @Override
  protected DeactivationPolicy getRefreshType() {
    // The base refresher receives IMMEDIATELY as this refresher's DeactivationPolicy.
    return DeactivationPolicy.IMMEDIATELY;
  }
}
