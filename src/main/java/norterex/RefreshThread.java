package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The refresh thread of a project window: runs the queued working tree refreshes one after the
 * other and shows their progress in the status bar under REFRESH_LABEL. A refresh queued for a
 * working tree that already waits is merged into the waiting one.
 */
public final class RefreshThread
{
  public static final Object REFRESH_LABEL = "Refresh";

  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.refresh");

  @NotNull private final CancelableCheck lock;
  @NotNull private final BusyStateTracker busyTracker;
  @NotNull private final RepoSource repoSource;
  @Nullable private final DialogOwner owner;
  private final LinkedList queue = new LinkedList();
  /** Queued tasks that carry a completion listener. */
  private final IdentityHashMap listened = new IdentityHashMap();
  private final Thread thread;
  private RefreshTask5 current;
  private boolean stopped;


  public RefreshThread(@NotNull String name, @NotNull CancelableCheck lock, @NotNull BusyStateTracker busyTracker,
    @NotNull RepoSource repoSource, @Nullable DialogOwner owner)
  {
    this.lock = lock;
    this.busyTracker = busyTracker;
    this.repoSource = repoSource;
    this.owner = owner;
    this.thread = new Thread(new Runnable()
    {
      public void run()
      {
        runQueue();
      }
    }, name);
    this.thread.setDaemon(true);
    this.thread.start();
  }


  public boolean isCurrentThread(Thread other)
  {
    return thread == other;
  }


  /** Queues a refresh of the paths (PathKind) of the working tree. */
  public void enqueue(@NotNull Folder folder, @NotNull Collection paths)
  {
    schedule(folder, paths, true, true, false, null);
  }


  public void enqueueEntry(@NotNull Folder folder, @NotNull FilePath path, @NotNull ChangeType kind)
  {
    enqueue(folder, Collections.singletonList(new PathKind(path, kind)));
  }


  /** Queues a refresh of the whole working tree. */
  public void enqueueAll(@NotNull Folder folder)
  {
    schedule(folder, null, true, true, false, null);
  }


  /**
   * Queues a refresh of the paths (null: everything); showErrors tells failures in a dialog;
   * the listener is told when the refresh has run through.
   */
  public void schedule(@NotNull Folder folder, @Nullable Collection paths, boolean recursive, boolean withOptions,
    boolean showErrors, @Nullable CompletionListener listener)
  {
    synchronized (queue) {
      if (stopped) return;
      for (Iterator it = queue.iterator(); it.hasNext(); ) {
        RefreshTask5 waiting = (RefreshTask5) it.next();
        if (waiting.getSource() != folder || listener != null || listened.containsKey(waiting)) continue;
        // Merged into the waiting refresh of the same working tree.
        Collection merged = null;
        if (paths != null && waiting.getModules() != null) {
          Set union = new LinkedHashSet(waiting.getModules());
          union.addAll(paths);
          merged = new ArrayList(union);
        }
        it.remove();
        queue.add(new RefreshTask5(folder, merged, recursive || waiting.isRecursive(), repoSource, withOptions, null, lock,
          showErrors ? owner : null));
        queue.notifyAll();
        return;
      }
      RefreshTask5 task = new RefreshTask5(folder, paths != null ? new ArrayList(paths) : null, recursive, repoSource,
        withOptions, listener, lock, showErrors ? owner : null);
      if (listener != null) listened.put(task, task);
      queue.add(task);
      queue.notifyAll();
    }
  }


  /** Cancels the waiting and running refreshes of the working tree. */
  public void cancel(@NotNull Folder folder)
  {
    synchronized (queue) {
      for (Iterator it = queue.iterator(); it.hasNext(); ) {
        RefreshTask5 waiting = (RefreshTask5) it.next();
        if (waiting.getSource() == folder) {
          it.remove();
          listened.remove(waiting);
        }
      }
      if (current != null && current.getSource() == folder) current.cancel();
    }
  }


  /** Ends the thread after the running refresh is cancelled; queued ones are dropped. */
  public void stop()
  {
    synchronized (queue) {
      stopped = true;
      queue.clear();
      listened.clear();
      if (current != null) current.cancel();
      queue.notifyAll();
    }
  }


  private void runQueue()
  {
    while (true) {
      RefreshTask5 task;
      synchronized (queue) {
        while (queue.isEmpty() && !stopped) {
          try {
            queue.wait();
          } catch (InterruptedException ex) {
            return;
          }
        }
        if (stopped) return;
        task = (RefreshTask5) queue.removeFirst();
        listened.remove(task);
        current = task;
      }

      busyTracker.updateActive(true, REFRESH_LABEL);
      busyTracker.setStatusText("Refreshing " + task.getSource().getRootFile().getName() + " ...", REFRESH_LABEL);
      try {
        task.refresh(new ProgressReporter()
        {
          public void setStatusText(String text)
          {
            busyTracker.setDetailText(text, REFRESH_LABEL);
          }

          public void setProgress(double fraction)
          {
          }
        });
      } catch (DetailedException ex) {
        LOG.error(ex.getMessage(), ex);
      } catch (RuntimeException ex) {
        LOG.error("Refreshing " + task.getSource() + " failed.", ex);
      } finally {
        synchronized (queue) {
          current = null;
        }
        busyTracker.setStatusText(null, REFRESH_LABEL);
        busyTracker.setDetailText(null, REFRESH_LABEL);
        busyTracker.updateActive(false, REFRESH_LABEL);
      }
    }
  }
}
