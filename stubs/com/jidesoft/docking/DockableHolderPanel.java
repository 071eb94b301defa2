// Replaces com.jidesoft.docking.DockableHolderPanel of the commercial docking library (not served).
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * Holds the workspace and the frames; its docking manager lays them out.
 */
public class DockableHolderPanel extends JPanel {
    private final DefaultDockingManager dockingManager;

    /**
     * Auto-hidden frames are shown in the layered pane of the given window.
     */
    public DockableHolderPanel(final RootPaneContainer window) {
        super(new BorderLayout());
        this.dockingManager = new DefaultDockingManager(this, window);
    }

    public DefaultDockingManager getDockingManager() {
        return this.dockingManager;
    }
}
