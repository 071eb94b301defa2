/*
 * Runnable that, when run, asks the owning panel's refresher to trigger a reload.
 */
package norterex;

class DelayedRefresh implements Runnable {
   final ReloadOnChange owner;
   DelayedRefresh(final ReloadOnChange owner) {
      this.owner = owner;
   }

   public void run() {
      owner.panel.refresher.trigger();
   }
}
