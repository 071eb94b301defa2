/*
 * Finishes the owning sheet at most once per showing, guarded by its done flag, and then
 * redisplays the wizard's current page.
 */
package norterex;

class CompletionTask implements Runnable
{
  final SheetController owner;

  CompletionTask(SheetController owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (owner.done) {
      return;
    }
    owner.done = true;
    
    owner.finish();
    owner.panel.showCurrentPage();
  }
}
