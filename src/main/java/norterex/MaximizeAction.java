/*
 * Flips the iconified bit of the owner's extended state: 0 becomes 1 (minimized), and 1 becomes 0.
 */
package norterex;

import java.awt.Frame;

/* package */ class MaximizeAction extends Action3 {
  final ManagedFrame owner;

  /* package */ MaximizeAction(ManagedFrame owner) {
    this.owner = owner;
  }

  public void perform() {
    owner.frame.setExtendedState(
        owner.getExtendedState() ^ Frame.ICONIFIED);
  }
}
