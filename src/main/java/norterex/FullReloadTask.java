/*
 * Runnable that asks the cache for a full reload (flag true) when it runs.
 */
package norterex;

class FullReloadTask
  implements Runnable
{
  final ChangeTreeCache target;

  FullReloadTask(ChangeTreeCache target)
  {
    this.target = target;
  }

  public void run()
  {
    target.reloadChanges(true);
  }
}
