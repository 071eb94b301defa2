package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The progress of one refresh: tells the observer each path scanned and whether the refresh was
 * cancelled.
 */
public final class ScanProgress
{
  @NotNull private final ScanObserver observer;
  @Nullable private final RefreshTask task;
  private int count;


  public ScanProgress(@NotNull ScanObserver observer, @Nullable RefreshTask task)
  {
    this.observer = observer;
    this.task = task;
  }


  public void onPath(@NotNull String path)
  {
    count++;
    observer.onPath(path);
  }


  public boolean isCancelled()
  {
    return task != null && task.isCancelled();
  }


  public int getCount()
  {
    return count;
  }
}
