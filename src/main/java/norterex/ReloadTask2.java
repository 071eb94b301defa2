/*
 * Runnable that asks the cache for a full reload when run.
 */
package norterex;

class ReloadTask2
  implements Runnable
{
  final ChangeTreeCache target;

  ReloadTask2(ChangeTreeCache target)
  {
    this.target = target;
  }

  public void run()
  {
    target.reloadChanges(true);
  }
}
