/*
 * Viewport for PopupScrollPane whose preferred size is raised to the minimum size in each
 * dimension separately; preferred 100x300 with minimum 200x50 yields 200x300.
 */
package norterex;

import java.awt.Dimension;

import javax.swing.JViewport;

class MinSizeViewport extends JViewport {
    final PopupScrollPane owner;

    MinSizeViewport(PopupScrollPane owner) {
        super();
        this.owner = owner;
    }

    public Dimension getPreferredSize() {
        final Dimension size = super.getPreferredSize();
        final Dimension minSize = super.getMinimumSize();
        if(size.width < minSize.width || size.height < minSize.height) {
            return new Dimension(
                Math.max(size.width, minSize.width),
                Math.max(size.height, minSize.height)
            );
        } else {
            return size;
        }
    }

}
