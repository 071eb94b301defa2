/*
 * Theme painter installed by DockingController that leaves dockable frame title panes unpainted;
 * all other painting is inherited from XertoPainter.
 */
package norterex;

import com.jidesoft.plaf.xerto.XertoPainter;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

final class TitlePanePainter extends XertoPainter {
    @Override
    public void paintDockableFrameTitlePane(final JComponent jComponent, final Graphics graphics, final Rectangle rectangle, final int i, final int i1) {
        /* title panes are left unpainted */
    }
}
