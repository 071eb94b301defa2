/*
 * Action named Refresh that reloads the owning chooser's list with progress shown, passing true.
 */
package norterex;

final class RefreshAction extends Action3 {
   private final RepositoryChooser owner;

   public RefreshAction(RepositoryChooser owner) {
      this.owner = owner;
      this.setName("Refresh");
   }

   public void run() {
      this.owner.refreshWithProgress(true);
   }
}
