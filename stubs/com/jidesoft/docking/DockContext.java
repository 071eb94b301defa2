// Replaces com.jidesoft.docking.DockContext of the commercial docking library (not served).
package com.jidesoft.docking;

/**
 * Where a frame starts (init values, set before the frame is added) and where it is now.
 */
public class DockContext {
    static final int STATE_HIDDEN = 1;
    static final int STATE_AUTOHIDE = 2;
    static final int STATE_FRAMEDOCKED = 4;

    static final int DOCK_SIDE_NORTH = 1;
    static final int DOCK_SIDE_SOUTH = 2;
    static final int DOCK_SIDE_EAST = 4;
    static final int DOCK_SIDE_WEST = 8;

    int initMode = STATE_FRAMEDOCKED;
    int initSide = DOCK_SIDE_WEST;
    int initIndex;
    int mode;
    int side;
    int index;

    /**
     * One of 1 (hidden), 2 (auto-hidden), 4 (docked).
     */
    public void setInitMode(final int initMode) {
        this.initMode = initMode;
    }

    /**
     * One of 1 (north), 2 (south), 4 (east), 8 (west).
     */
    public void setInitSide(final int initSide) {
        this.initSide = initSide;
    }

    /**
     * Frames of one side are ordered by index; frames with the same index share tabs.
     */
    public void setInitIndex(final int initIndex) {
        this.initIndex = initIndex;
    }
}
