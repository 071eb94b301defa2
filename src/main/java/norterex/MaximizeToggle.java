/*
 * A title-bar action that maximizes or restores one docking frame through the frame's maximize
 * action. On every frame event it shows Restore when the frame is maximized and Maximize
 * otherwise, with the matching look-and-feel icon.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;

import javax.swing.UIManager;

final class MaximizeToggle extends FrameSyncListener {
  public MaximizeToggle(DockableFrame frame) {
    super(frame);
  }

  @Override
  protected void execute(DockableFrame frame) {
    frame.getMaximizeAction().actionPerformed(null);
  }

  @Override
  protected void update(DockableFrame frame) {
    if(frame.isMaximized()) {
      this.setLabel("Restore");
      this.setTooltip("Restore");
      this.setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.restoreIcon"));
    } else {
      this.setLabel("Maximize");
      this.setTooltip("Maximize");
      this.setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.maximizeIcon"));
    }

  }
}
