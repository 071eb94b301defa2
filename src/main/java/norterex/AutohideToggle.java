/*
 * A title-bar action that docks or auto-hides one docking frame by running the frame's own
 * autohide action. On every frame event it relabels itself with the matching look-and-feel icon.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;

import javax.swing.UIManager;

final class AutohideToggle extends FrameSyncListener {
  public AutohideToggle(DockableFrame frame) {
    super(frame);
  }

  @Override
  protected void execute(DockableFrame frame) {
    frame.getAutohideAction().actionPerformed(null);
  }

  @Override
  protected void update(DockableFrame frame) {
    // "Auto-hide" is offered only when the frame is neither auto-hidden nor showing from
    // auto-hide. Either of those states offers "Dock".
    if(!frame.isAutohide() && !frame.isAutohideShowing()) {
      this.setLabel("Auto-hide");
      this.setTooltip("Auto-hide");
      this.setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.autohideIcon"));
    } else {
      this.setLabel("Dock");
      this.setTooltip("Dock");
      this.setIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.stopAutohideIcon"));
    }

  }
}
