/*
 * Background job that finishes a clone after its HEAD was fetched. It fetches the remaining data
 * in place, waits until the repository is neither merging nor rebasing, then joins the fetched
 * data while showing a progress dialog and runs a final sync. The manager is told when the job
 * starts and, in every case, when it ends, with success set only if the join completes. Progress,
 * byte count and status text are written by listener objects under this task's lock and read
 * through the synchronized getters during the manager's status refresh; the running command polls
 * cancelled.
 */
package norterex;

import java.io.File;

final class DetachedCloneTask implements Runnable {
  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.clone.svn");

  private final File directory;
  private final RepoSource repositoryProvider;
  final SvnCloneManager manager;
  final DialogOwner dialogParent;
  private boolean joined;
  volatile boolean cancelled;
  Double progress;
  long bytesReceived;
  String statusText;

  public DetachedCloneTask(File directory, RepoSource repositoryProvider,
                           SvnCloneManager manager, DialogOwner dialogParent) {
    this.directory = directory;
    this.repositoryProvider = repositoryProvider;
    this.manager = manager;
    this.dialogParent = dialogParent;
  }

  public void run() {
    boolean success = false;
    // The manager asserts that this task is still pending, so the task must have been scheduled
    // first.
    this.manager.onCloneStarted(this);

    try {
      RepositorySession factory = this.repositoryProvider.get(true);
      FileRepositoryFactory factoryRepoFactory = new FileRepositoryFactory(factory.getSettings().getBaseDirectory());
      // Rebuilds the session with the same settings, remote, options and flags, but with a
      // file-based repository factory over the base directory.
      RepositorySession context2 = new RepositorySession(factory.getSettings(), factory.getRemote(), factoryRepoFactory, factory.getOptions(), factory.getFlags());
      CommandParams params = new CommandParams(new Directory(this.directory), context2, new SessionListener(context2));

      try {
        CommandHandler2 handler = params.toHandler();
        if (!handler.isReady()) {
          // Nothing to continue; the outer finally still reports the task as finished,
          // unsuccessfully.
          return;
        }

        LOG.info("Continuing detached clone for " + this.directory);
        // Registered before the fetch so that a later successful finish can trigger the completion
        // notice; joined lets the status refresh start listing this task.
        this.manager.addFinished(this);
        this.manager.throttledUpdate(this, true);
        this.joined = true;
        handler.runWithData(CommandOutput.NONE, new ProgressListener(this), new StatusListener(this), new CancellationCheck(this), new ByteCounterListener(this));
      } catch (NorteRexException e) {
        LOG.error(e.getMessage(), e);
        return;
      } catch (DetailedException e) {
        LOG.error(e.getMessage(), e);
        GitErrorReporter.reportGitError(e, false, this.dialogParent);
        return;
      } finally {
        params.release();
      }

      LOG.info("Finishing detached clone for " + this.directory);

      // Polls until no merge or rebase is in progress, because joining during one is deferred; a
      // repository error ends the job.
      while (true) {
        CommandParams params1 = this.repositoryProvider.open(new Directory(this.directory));

        boolean inProgress;
        try {
          GitRepository repository = params1.getRepository();
          inProgress = repository.isMerging() || repository.isRebasing();
        } catch (DetailedException e) {
          LOG.error(e.getMessage(), e);
          GitErrorReporter.reportGitError(e, false, this.dialogParent);
          return;
        } finally {
          params1.release();
        }

        if (!inProgress) {
          break;
        }

        LOG.warn("Repository " + this.directory + " is currently merging/rebasing; deferring detached join");
        Delay.pause(600.0D);
      }

      LOG.info("Joining detached HEAD for " + this.directory);
      CloneProgressPanel clonePanel = UiThread.invoke(new JoinedRepositorySupplier(this));
      UiThread.invoke(new JoinCompleter(this, clonePanel));
      Delay.pause(3.0D);
      CommandParams params2 = this.repositoryProvider.open(new Directory(this.directory));

      try {
        // The join fills the first 80% of the panel's progress bar and the sync fills the
        // remaining 20%.
        params2.toHandler().runSimple(CommandOutput.NONE, new ProgressAdapter(SubProgress.create(clonePanel, 0.0D, 0.8D)));
        LOG.info("Finishing detached clone for " + this.directory);
        synchronized (this) {
          this.progress = 1.0D;
          this.statusText = null;
        }
        params2.getSync().run(true, false, CommandOutput.NONE, new ProgressAdapter(SubProgress.create(clonePanel, 0.8D, 1.0D)));
        this.manager.throttledUpdate(this, true);
        success = true;
      } catch (DetailedException e) {
        LOG.error(e.getMessage(), e);
        GitErrorReporter.reportGitError(e, false, this.dialogParent);
        return;
      } finally {
        params2.release();
        // Runs on failure too, so the dialog is closed once it has been created.
        UiThread.invoke(new JoinCleanup(this, clonePanel));
      }
    } finally {
      // Always reached, so the manager removes the task from its pending set and clears the busy
      // state.
      this.manager.onCloneFinished(this, success);
    }

  }

  public File getDirectory() {
    return this.directory;
  }

  public synchronized Double getProgress() {
    return this.progress;
  }

  public synchronized long getBytesReceived() {
    return this.bytesReceived;
  }

  public synchronized String getStatusText() {
    return this.statusText;
  }

  public synchronized boolean isJoined() {
    return this.joined;
  }

  /**
   * Only raises the flag. The running command sees it through CancellationCheck, and the task
   * leaves the manager only when run ends.
   */
  public synchronized void cancel() {
    this.cancelled = true;
  }
}
