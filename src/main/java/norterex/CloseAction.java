/*
 * Action closing its frame through the frame's own window-closing handling.
 */
package norterex;

/* package */ class CloseAction extends Action3 {
  final ManagedFrame owner;

  /* package */ CloseAction(ManagedFrame owner) {
    this.owner = owner;
  }

  public void perform() {
    owner.postClosingEvent();
  }
}
