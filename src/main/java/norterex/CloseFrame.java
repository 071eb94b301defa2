/*
 * A title-bar action that closes one docking frame through the frame's close action. Its label,
 * tooltip and icon never vary, so each frame event sets the same values again.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;

import javax.swing.UIManager;

final class CloseFrame extends FrameSyncListener {
  public CloseFrame(DockableFrame frame) {
    super(frame);
  }

  @Override
  protected void execute(DockableFrame frame) {
    frame.getCloseAction().actionPerformed(null);
  }

  @Override
  protected void update(DockableFrame frame) {
    this.setLabel("Close");
    this.setTooltip("Close");
    this.setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.hideIcon"));
  }
}
