/*
 * Runnable run through UiThread.invoke that shows a message dialog, owned by the manager's dialog
 * parent, saying all pending clones have finished.
 */
package norterex;

class CloneCompletedNotifier implements Runnable {
  final SvnCloneManager manager;

  CloneCompletedNotifier(SvnCloneManager manager) {
    this.manager = manager;
  }

  public void run() {
    String title = CloneStrings.getActionName();
    String header = "Cloning of pending repositories has been completed.";
    DialogFacade.showMessage2(title, header, "The repositories are fully operational now.", false, manager.dialogParent);
  }
}
