/*
 * Swing window that hands its component, window-state and window events to the owning ManagedFrame
 * before normal processing, lets that owner veto window events, and reports disposal back to it.
 */
package norterex;

import java.awt.AWTEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

/* package */ class FrameWindow extends JFrame {
  private final ManagedFrame owner;

  public FrameWindow(ManagedFrame owner) {
    this.owner = owner;
    // Enabling these event types makes the process methods below run even when no listener is
    // registered; closing is left entirely to the owner's handlers.
    enableEvents(
        AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.WINDOW_STATE_EVENT_MASK);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  public String toString() {
    return owner.toString();
  }

  protected JRootPane createRootPane() {
    return new MinSizeRootPane(this);
  }

  protected void processComponentEvent(ComponentEvent e) {
    owner.handleComponentEvent(e);
    super.processComponentEvent(e);
  }

  protected void processWindowStateEvent(WindowEvent e) {
    owner.handleWindowStateEvent(e);
    super.processWindowStateEvent(e);
  }

  protected void processWindowEvent(WindowEvent e) {
    if (!owner.handleWindowEvent(e))
      return;
    super.processWindowEvent(e);
  }

  /**
   * markDisposed runs even when super.dispose throws IllegalStateException, which is swallowed.
   */
  public void dispose() {
    try {
      super.dispose();
    } catch (IllegalStateException exception) {
      // ignored
    }
    owner.markDisposed();
  }

  public void addNotify() {
    super.addNotify();
    owner.onAddNotify();
  }
}
