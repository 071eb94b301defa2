/*
 * Tracks background clones that continue after HEAD was fetched, with at most one pending task per
 * directory. scheduleClone adds a task to pendingClones and hands it to the executor; the task
 * then reports back through onCloneStarted, addFinished, throttledUpdate and onCloneFinished. Both
 * sets are changed only under this object's lock. updateStatus turns the joined pending tasks into
 * an HTML detail text and a one-line summary for the busy-state tracker. A completion dialog
 * appears when the last pending task succeeds after reaching the fetch stage.
 */
package norterex;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class SvnCloneManager {
  /**
   * Key under which this manager posts all busy-state and status text updates.
   */
  public static final Object DETACHED_HEAD_LABEL = "SVN detached HEAD fetch";

  private static final Logger2 LOG =
    LoggerFactory.getLogger("norterex.svn.detached-fetch");

  /**
   * English symbols keep the decimal separator a dot whatever the default locale; the pattern
   * always prints two decimals.
   */
  private static final DecimalFormat SIZE_FORMAT =
    new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));

  /**
   * Tasks that are scheduled and not yet finished; finishedClones holds those that reached the
   * fetch stage.
   */
  private final Set pendingClones = new HashSet();
  private final Set finishedClones = new HashSet();
  private final RepoSource repositoryProvider;
  private final GitInstallation repositoryStatus;
  private final BusyStateTracker statusSink;
  private final Attributes cloneExecutor;
  final DialogOwner dialogParent;
  /**
   * Time of the last throttled refresh, in milliseconds; it starts at zero, so the first update
   * always refreshes.
   */
  private long lastUpdateMillis;

  public SvnCloneManager(RepoSource repositoryProvider,
                         GitInstallation repositoryStatus,
                         BusyStateTracker statusSink,
                         DialogOwner dialogParent) {
    this.repositoryProvider = repositoryProvider;
    this.repositoryStatus = repositoryStatus;
    this.statusSink = statusSink;
    this.cloneExecutor = new SerialExecutor(1);
    this.dialogParent = dialogParent;
  }

  public void startClone(File directory) {
    this.scheduleClone(directory);
    String title = CloneStrings.getActionName();
    String header = "HEAD revision has been successfully cloned.";
    DialogFacade.showMessage2(title, header, "NorteRex now continues to fetch all other revisions in the background. You may safely start working with the repository now; only log-related operations will be affected by this intermediate state.", false, this.dialogParent);
  }

  public void scheduleClone(final File directory) {
    GitRunner gitVersion = this.repositoryStatus.getRunner();
    // Nothing is scheduled for an unsupported Git version.
    if (SvnOperations.isGitVersionSupported(gitVersion)) {
      LOG.debug("Checking SVN cloning state for " + directory);
      DetachedCloneTask task;
      synchronized (this) {
        Iterator iterator = this.pendingClones.iterator();

        while (iterator.hasNext()) {
          DetachedCloneTask pending = (DetachedCloneTask) iterator.next();
          // A directory that is already pending is not scheduled twice, compared with File.equals.
          if (pending.getDirectory().equals(directory)) {
            LOG.debug(" ... clone for " + directory + " is already in progress.");
            return;
          }
        }

        LOG.debug("Scheduling clone of " + directory);
        task = new DetachedCloneTask(directory, this.repositoryProvider, this, this.dialogParent);
        this.pendingClones.add(task);
        this.updateStatus();
      }

      // Handed to the executor outside the lock, after the task is in pendingClones, which
      // onCloneStarted requires.
      this.cloneExecutor.execute(task);
    }
  }

  public void cancelClones(File directory, boolean subdir) {
    LOG.debug("Going to cancel clone for " + directory + " (recursive=" + subdir + ")");
    synchronized (this) {
      Iterator iterator = this.pendingClones.iterator();

      while (iterator.hasNext()) {
        DetachedCloneTask task = (DetachedCloneTask) iterator.next();
        File taskDir = task.getDirectory();
        // A non-recursive cancel matches only the exact directory; a recursive cancel also matches
        // any task directory that relativizes against it.
        if (!taskDir.equals(directory)) {
          if (!subdir) {
            continue;
          }

          FilePath relative = PathUtil.relativize(directory, taskDir);
          if (relative == null) {
            continue;
          }
        }

        LOG.info("Cancelling clone for " + directory);
        // The task stays pending until its run ends and reports back.
        task.cancel();
        this.updateStatus();
      }
    }
  }

  void onCloneStarted(DetachedCloneTask task) {
    synchronized (this) {
      boolean startingClone = this.pendingClones.contains(task);
      // A task must have been scheduled through scheduleClone before it runs.
      Assertions.check(startingClone);
      this.statusSink.updateActive(true, DETACHED_HEAD_LABEL);
      this.updateStatus();
    }
  }

  void addFinished(DetachedCloneTask task) {
    synchronized (this) {
      this.finishedClones.add(task);
    }
  }

  void onCloneFinished(DetachedCloneTask task, boolean hasEnd) {
    boolean hasFinish;
    boolean hasStart;
    synchronized (this) {
      boolean removingClone = this.pendingClones.remove(task);
      Assertions.check(removingClone);
      hasFinish = this.finishedClones.remove(task);
      this.statusSink.updateActive(false, DETACHED_HEAD_LABEL);
      this.updateStatus();
      hasStart = this.pendingClones.isEmpty();
    }

    // The notice shows only if this task reached the fetch stage, succeeded, and was the last
    // pending task.
    if (hasFinish && hasStart && hasEnd) {
      UiThread.invoke(new CloneCompletedNotifier(this));
    }

  }

  void throttledUpdate(DetachedCloneTask task, boolean forceUpdate) {
    synchronized (this) {
      long now = System.currentTimeMillis();
      // At most one refresh per 500 ms unless forced; updates at 0, 300 and 600 ms refresh at 0
      // and 600. Updates from tasks that are no longer pending are dropped without moving the
      // timestamp.
      if (now - this.lastUpdateMillis >= 500L || forceUpdate) {
        if (!this.pendingClones.contains(task)) {
          return;
        }

        this.lastUpdateMillis = now;
        this.updateStatus();
      }

    }
  }

  private void updateStatus() {
    synchronized (this.pendingClones) {
      // Works on a sorted copy and keeps only the joined tasks; if none remain, both texts are
      // cleared.
      List<DetachedCloneTask> tasks = new ArrayList(this.pendingClones);
      Collections.sort(tasks, new PendingCloneComparator(this));
      Iterator iterator = tasks.iterator();

      while (iterator.hasNext()) {
        DetachedCloneTask task = (DetachedCloneTask) iterator.next();
        if (!task.isJoined()) {
          iterator.remove();
        }
      }

      if (tasks.isEmpty()) {
        this.statusSink.setDetailText(null, DETACHED_HEAD_LABEL);
        this.statusSink.setStatusText(null, DETACHED_HEAD_LABEL);
        return;
      }

      StringBuilder detail = new StringBuilder();
      detail.append("<html>");
      iterator = tasks.iterator();

      while (iterator.hasNext()) {
        DetachedCloneTask task = (DetachedCloneTask) iterator.next();
        detail.append("<b>");
        detail.append(task.getDirectory());
        detail.append("</b> ");
        Double progress = task.getProgress();
        detail.append("(");
        if (progress == null) {
          detail.append(DialogStrings.withEllipsis("Initializing"));
        } else {
          // The percentage is truncated, so 0.257 shows as 25%.
          detail.append((int) (progress * 100.0D));
          detail.append("%");
        }

        detail.append(")");
        String info = task.getStatusText();
        long recv = task.getBytesReceived();
        // The byte count is shown only while the task has status text.
        if (info != null) {
          detail.append(": ");
          detail.append(formatSize((double) recv));
          detail.append(" received");
        }

        if (iterator.hasNext()) {
          detail.append("<br>");
        }
      }

      detail.append("</html>");
      this.statusSink.setDetailText(detail.toString(), DETACHED_HEAD_LABEL);
      long received = 0L;
      // The summary uses the smallest progress across joined tasks and the sum of their bytes; any
      // task with no progress yet turns the summary into plain Cloning.
      Double progress = ((DetachedCloneTask) tasks.get(0)).getProgress();
      iterator = tasks.iterator();

      while (iterator.hasNext()) {
        DetachedCloneTask task = (DetachedCloneTask) iterator.next();
        Double p = task.getProgress();
        received += task.getBytesReceived();
        if (p == null) {
          progress = null;
          break;
        }

        progress = Math.min(p, progress);
      }

      if (progress == null) {
        this.statusSink.setStatusText(DialogStrings.withEllipsis("Cloning"), DETACHED_HEAD_LABEL);
      } else {
        this.statusSink.setStatusText(DialogStrings.withEllipsis("Cloning (" + (int) (progress * 100.0D) + "%, " + formatSize((double) received) + ")"), DETACHED_HEAD_LABEL);
      }

    }
  }

  /**
   * Uses decimal units of 1000: 999 gives "999 bytes" and 1500000 gives "1.50 MB"; values of 1000
   * GB and above stay in GB.
   */
  private static String formatSize(double bytes) {
    StringBuilder builder = new StringBuilder();
    if (bytes < 1000.0D) {
      builder.append((int) bytes);
      builder.append(" bytes");
    } else {
      bytes /= 1000.0D;
      if (bytes < 1000.0D) {
        builder.append(SIZE_FORMAT.format(bytes));
        builder.append(" kB");
      } else {
        bytes /= 1000.0D;
        if (bytes < 1000.0D) {
          builder.append(SIZE_FORMAT.format(bytes));
          builder.append(" MB");
        } else {
          bytes /= 1000.0D;
          builder.append(SIZE_FORMAT.format(bytes));
          builder.append(" GB");
        }
      }
    }

    return builder.toString();
  }
}
