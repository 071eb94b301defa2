/*
 * Base for actions bound to one docking frame that keep their appearance in step with it. The
 * constructor registers the action as the frame's listener and calls update once. Every later
 * frame event calls update again, and performAction delegates to execute. A subclass only defines
 * how to show the frame's state and what to do when triggered.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

abstract class FrameSyncListener extends Action3 implements DockableFrameListener {
  private final DockableFrame frame;

  protected FrameSyncListener(DockableFrame frame) {
    this.frame = frame;
    frame.addDockableFrameListener(this);
    // update runs from this constructor, before subclass fields are initialised, so
    // implementations may use only the frame argument.
    this.update(frame);
  }

  @Override
  public final void performAction() {
    this.execute(this.frame);
  }

  protected abstract void update(DockableFrame frame);

  protected abstract void execute(DockableFrame frame);

  public final void dockableFrameAdded(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameAutohidden(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameAutohideShowing(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameDeactivated(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameDocked(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameFloating(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameHidden(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameMaximized(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameRemoved(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameRestored(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameShown(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameTabHidden(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameTabShown(DockableFrameEvent event) {
    this.update(this.frame);
  }

  public final void dockableFrameActivated(DockableFrameEvent event) {
    this.update(this.frame);
  }

  /**
   * Unlike the other handlers this one is not final, so a subclass may react to transfers
   * differently.
   */
  public void dockableFrameTransferred(DockableFrameEvent event) {
    this.update(this.frame);
  }
}
