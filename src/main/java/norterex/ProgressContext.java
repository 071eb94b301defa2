package norterex;

/**
 * Lets a long comparison be canceled from another thread: the comparison calls checkCanceled
 * now and then and stops with CanceledException once cancel was called.
 */
public class ProgressContext
{
  private volatile boolean canceled;

  public void cancel()
  {
    this.canceled = true;
  }

  public boolean isCanceled()
  {
    return this.canceled;
  }

  public void checkCanceled() throws CanceledException
  {
    if (this.canceled) {
      throw new CanceledException();
    }
  }
}
