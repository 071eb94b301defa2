/*
 * Mouse listener added to a frame's title pane in addPanelWithKey; any click on the pane focuses
 * the first focus component of that frame's panel.
 */
package norterex;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class TitleClickHandler extends MouseInputAdapter {
    final DockableFrameContent panel;
    final DockingController controller;

    TitleClickHandler(DockingController dockingController, DockableFrameContent dockableFrameContent) {
        this.controller = dockingController;
        this.panel = dockableFrameContent;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        DockingController.focusPanel(this.panel);
    }
}
