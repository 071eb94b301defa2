/*
 * Refresh task for one folder: refresh scans the folder, or only the given modules, reporting each
 * path to the progress reporter, and then calls the completion listener. A cancelled scan ends
 * quietly, while repository errors are shown in a dialog when an owner exists and rethrown as
 * DetailedException.
 */
package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RefreshTask5 implements RefreshTask {

  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.model");

  @NotNull private final Folder source;
  @Nullable private final Collection modules;
  private final boolean recursive;
  @NotNull private final RepoSource options;

  private final boolean withOptions;

  @Nullable private final CancelableCheck lock;
  @Nullable private final CompletionListener completionListener;
  @Nullable private final DialogOwner owner;

  private volatile boolean cancelled;

  public RefreshTask5(@NotNull Folder source, @Nullable Collection modules, boolean recursive, @NotNull RepoSource options, boolean withOptions, @Nullable CompletionListener completionListener, @Nullable CancelableCheck lock, @Nullable DialogOwner owner) {
    this.source = source;
    this.modules = modules;
    this.recursive = recursive;
    this.options = options;
    this.withOptions = withOptions;
    this.lock = lock;
    this.completionListener = completionListener;
    this.owner = owner;
  }

  public boolean isLocked() {
    // True only when a lock was given and it reports cancellation; this is separate from the flag
    // set by cancel.
    return lock != null && lock.isCancelled();
  }

  public boolean isCancelled() {
    return cancelled;
  }

  @Nullable public Collection getModules() {
    return modules;
  }

  public Folder getSource() {
    return source;
  }

  public boolean isRecursive() {
    return recursive;
  }

  public RepoSource getOptions() {
    return options;
  }

  @Override public void refresh(ProgressReporter reporter) throws DetailedException {
    try {
      // Without a lock the scan gets ScanListener.NO_OP; options are passed only when withOptions
      // is set, else null. The task itself is passed as well.
      source.scan(modules, new RefreshCallback(this, reporter), lock != null ? lock : ScanListener.NO_OP, this, withOptions ? options : null);
      // Skipped whenever the scan throws, including on cancellation.
      if (completionListener != null) completionListener.onComplete();
    } catch (ScanCancelledException ex) {
    } catch (RepoException ex) {
      // The detail text comes from a DetailedException cause; it picks the dialog form and is
      // carried into the rethrown exception.
      String detail = ex.getCause() instanceof DetailedException ? ((DetailedException) ex.getCause()).getDetail() : null;
      if (owner != null) {
        if (detail != null) {
          DialogFacade.showMessage("Refreshing", ex.getMessage(), detail, false, owner);
        } else {
          DialogFacade.showMessage("Refreshing", "Refreshing failed.", String.valueOf(ex.getMessage()), false, owner);
        }
      }
      throw new DetailedException(ex, detail);
    }
  }

  /**
   * The flag is volatile, so isCancelled sees the change from other threads.
   */
  public void cancel() {
    synchronized (this) {
      cancelled = true;
    }
  }

}
