// Replaces com.jidesoft.docking.Workspace of the commercial docking library (not served).
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The central area of a DockableHolderPanel, around which the frames are docked.
 */
public class Workspace extends JPanel {
    private Component defaultFocusComponent;

    public Workspace() {
        super(new BorderLayout());
    }

    /**
     * The component that gets the focus when the active frame is hidden.
     */
    public void setDefaultFocusComponent(final Component defaultFocusComponent) {
        this.defaultFocusComponent = defaultFocusComponent;
    }

    void focusDefaultComponent() {
        if (this.defaultFocusComponent != null) {
            this.defaultFocusComponent.requestFocusInWindow();
        }
    }
}
