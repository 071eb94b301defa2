// Replaces com.jidesoft.plaf.basic.BasicDockableFrameTitlePane of the commercial docking library
// (not served).
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Title bar of a dockable frame. The frame fills it; it paints itself with the "Theme.painter"
 * default, if any.
 */
public class BasicDockableFrameTitlePane extends JPanel {
    private boolean active;

    public BasicDockableFrameTitlePane() {
        super(new BorderLayout());
        final Border titleBorder = UIManager.getBorder("DockableFrame.titleBorder");
        final Insets margin = UIManager.getInsets("DockableFrameTitlePane.margin");
        final Border marginBorder = margin != null ? new EmptyBorder(margin) : null;
        setBorder(titleBorder == null ? marginBorder : marginBorder == null ? titleBorder : new CompoundBorder(titleBorder, marginBorder));
    }

    public void setActive(final boolean active) {
        this.active = active;
        repaint();
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Object painter = UIManager.get("Theme.painter");
        if (painter instanceof ThemePainter) {
            ((ThemePainter)painter).paintDockableFrameTitlePane(this, g, new Rectangle(0, 0, getWidth(), getHeight()), SwingConstants.HORIZONTAL,
                                                                this.active ? ThemePainter.STATE_SELECTED : ThemePainter.STATE_DEFAULT);
        }
    }
}
