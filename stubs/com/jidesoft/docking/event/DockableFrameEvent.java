// Replaces com.jidesoft.docking.event.DockableFrameEvent of the commercial docking library (not
// served).
package com.jidesoft.docking.event;

import java.awt.AWTEvent;

import com.jidesoft.docking.DockableFrame;

/**
 * A change of a dockable frame's state; the id says which.
 */
public class DockableFrameEvent extends AWTEvent {
    public static final int DOCKABLE_FRAME_ADDED = 4099;
    public static final int DOCKABLE_FRAME_SHOWN = 4100;
    public static final int DOCKABLE_FRAME_HIDDEN = 4101;
    public static final int DOCKABLE_FRAME_DOCKED = 4102;
    public static final int DOCKABLE_FRAME_AUTOHIDDEN = 4103;
    public static final int DOCKABLE_FRAME_AUTOHIDE_SHOWING = 4104;
    public static final int DOCKABLE_FRAME_MAXIMIZED = 4105;
    public static final int DOCKABLE_FRAME_RESTORED = 4106;
    public static final int DOCKABLE_FRAME_ACTIVATED = 4107;
    public static final int DOCKABLE_FRAME_DEACTIVATED = 4108;
    public static final int DOCKABLE_FRAME_TAB_SHOWN = 4109;
    public static final int DOCKABLE_FRAME_TAB_HIDDEN = 4110;

    public DockableFrameEvent(final DockableFrame source, final int id) {
        super(source, id);
    }
}
