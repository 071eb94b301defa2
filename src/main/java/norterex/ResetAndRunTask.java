/*
 * Resets a search view on every run and runs a follow-up action only on the first run; a null
 * action means no follow-up.
 */
package norterex;

public final class ResetAndRunTask
  implements Runnable
{

    private final SearchResetter reset;

    private Runnable action;

    public ResetAndRunTask(SearchView paramSearchView, Runnable paramRunnable)
    {
        if (paramSearchView == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.reset = new SearchResetter(paramSearchView);

        this.action = paramRunnable;
    }

    public void run()
    {
        this.reset.reset();
        // The follow-up action runs only once
        if (this.action != null)
        {
            Runnable localRunnable = this.action;

            // The field is cleared before the call, so a nested run or a throwing action cannot
            // make it run again.
            this.action = null;

            localRunnable.run();
        }
    }
}
