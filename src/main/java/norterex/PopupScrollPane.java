/*
 * Scroll pane for popup content: neither the pane, nor its viewport, nor its scroll bars take
 * focus, and a mouse press on the pane itself sends focus to the view. A popup trigger shows the
 * menu from createPopupMenu, which subclasses override; the default returns null, so no menu
 * appears. The viewport is a MinSizeViewport.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

public class PopupScrollPane extends HorizontalWheelScrollPane {


    public static PopupScrollPane create(JComponent component, Dimension size, Container fontContext) {
        if(fontContext == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        PopupScrollPane pane = new PopupScrollPane(component, fontContext);
        DialogLayout.applySize(pane, size);
        return pane;
    }


    public PopupScrollPane(JComponent component, Container fontContext) {
        super(component, fontContext);
        if(fontContext == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        EdtRunner.assertOnEdt();
        this.setFocusable(false);
        this.getViewport().setFocusable(false);
        this.enableEvents(16);
    }

    public JScrollBar createHorizontalScrollBar() {
        JScrollBar bar = super.createHorizontalScrollBar();
        bar.setFocusable(false);
        return bar;
    }

    public JScrollBar createVerticalScrollBar() {
        JScrollBar bar = super.createVerticalScrollBar();
        bar.setFocusable(false);
        return bar;
    }

    protected void processMouseEvent(MouseEvent e) {
        if (PopupMenus.isPopupTrigger(this, e)) {
            JPopupMenu menu = this.createPopupMenu();
            if (menu != null) {
                menu.show(this, e.getX(), e.getY());
            }
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            this.getViewport().getView().requestFocusInWindow();
        }

        // Always passed on, so mouse listeners still see the triggers and presses handled above.
        super.processMouseEvent(e);
    }

    /**
     * Final, so subclasses keep the minimum-size viewport.
     */
    protected final JViewport createViewport() {
        return new MinSizeViewport(this);
    }

    protected JPopupMenu createPopupMenu() {
        return null;
    }

}
