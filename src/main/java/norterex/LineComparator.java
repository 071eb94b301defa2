/*
 * Decides whether two lines are equal and may end the check by throwing CanceledException.
 */
package norterex;

public abstract interface LineComparator
{
  public abstract boolean isEqual(String paramString1, String paramString2, ProgressContext paramContext)
    throws CanceledException;
}
