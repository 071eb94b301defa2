// Replaces com.jidesoft.docking.event.DockableFrameListener of the commercial docking library (not
// served).
package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Told of each state change of a dockable frame (frames never float here).
 */
public interface DockableFrameListener extends EventListener {
    void dockableFrameAdded(DockableFrameEvent event);

    void dockableFrameShown(DockableFrameEvent event);

    void dockableFrameHidden(DockableFrameEvent event);

    void dockableFrameDocked(DockableFrameEvent event);

    void dockableFrameAutohidden(DockableFrameEvent event);

    void dockableFrameAutohideShowing(DockableFrameEvent event);

    void dockableFrameMaximized(DockableFrameEvent event);

    void dockableFrameRestored(DockableFrameEvent event);

    void dockableFrameActivated(DockableFrameEvent event);

    void dockableFrameDeactivated(DockableFrameEvent event);

    void dockableFrameTabShown(DockableFrameEvent event);

    void dockableFrameTabHidden(DockableFrameEvent event);
}
