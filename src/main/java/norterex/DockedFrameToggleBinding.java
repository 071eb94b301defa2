/*
 * An action that maximizes or restores the docking frame of the panel selected in a PanelRegistry.
 * On each selection change it looks up the frame by the selected id and moves its "maximized"
 * listener from the old frame to the new one. It also relabels itself Restore or Maximize. With no
 * selection or no matching frame it is unavailable.
 */
package norterex;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.jetbrains.annotations.NotNull;

final class DockedFrameToggleBinding extends Action3 implements PropertyChangeListener, SelectionListener {
  private final PanelRegistry model;
  private final DefaultDockingManager dockingManager;
  private DockableFrame frame;

  public DockedFrameToggleBinding(@NotNull PanelRegistry model, @NotNull DefaultDockingManager dockingManager) {
    this.model = model;
    this.dockingManager = dockingManager;
    model.addListener(this);
    // The first lookup binds the action to the selection current at construction.
    this.onTargetChanged((FrameContentInfo)null);
  }

  /**
   * The argument is ignored; the selection is read from the model.
   */
  public void onTargetChanged(FrameContentInfo opener) {
    this.updateFrame();
    this.updateLabel();
  }

  public void propertyChange(PropertyChangeEvent event) {
    if("maximized".equals(event.getPropertyName())) {
      this.updateLabel();
    }
  }

  @Override
  public void performAction() {
    this.frame.getMaximizeAction().actionPerformed(null);
  }

  @Override
  protected boolean isAvailable() {
    return super.isAvailable() && this.frame != null;
  }

  private void updateLabel() {
    if(this.frame != null) {
      this.setLabel(this.frame.isMaximized()?"Restore":"Maximize");
    }

    // refresh runs even without a frame; the label then keeps its previous text.
    this.refresh();
  }

  private void updateFrame() {
    DockableFrame oldFrame = this.frame;
    String id = this.model.getSelectedId();
    this.frame = id != null?this.dockingManager.getFrame(id):null;
    // Listeners are moved only when the frame object changes, so reselecting the same frame
    // registers nothing twice.
    if(oldFrame != this.frame) {
      if(oldFrame != null) {
        oldFrame.removePropertyChangeListener("maximized", this);
      }

      if(this.frame != null) {
        this.frame.addPropertyChangeListener("maximized", this);
      }

    }
  }
}
