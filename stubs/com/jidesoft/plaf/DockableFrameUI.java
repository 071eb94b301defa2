// Replaces com.jidesoft.plaf.DockableFrameUI of the commercial docking library (not served).
package com.jidesoft.plaf;

import javax.swing.plaf.PanelUI;

/**
 * Only the class is used: its package is the base of the title button icon resources.
 */
public abstract class DockableFrameUI extends PanelUI {
}
