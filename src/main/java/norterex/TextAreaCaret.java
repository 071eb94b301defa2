/*
 * Caret for the text area UI. On focus it shows itself and the selection only if the component is
 * enabled. When auto-scroll is on, it widens the area that is scrolled into view.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicTextUI;

class TextAreaCaret extends BasicTextUI.BasicCaret {
    TextAreaCaret(TextAreaUI ui) {
        this.ui = ui;
    }

    @Override
    public void focusGained(FocusEvent event) {
        // A disabled component keeps its caret and selection hidden on focus.
        if (this.getComponent().isEnabled()) {
            this.setVisible(true);
            this.setSelectionVisible(true);
        }
    }

    @Override
    protected void adjustVisibility(Rectangle rectangle) {
        EditorContainer textArea = (EditorContainer) this.getComponent();
        if (textArea.isAutoScroll()) {
            Rectangle visibleRect = textArea.getVisibleRect();
            Dimension size = textArea.getSize();
            // The margin is one sixth of the visible size. With a 600x300 view, a caret at
            // (20,40,2,15) grows to (0,0,202,115), because the origin is clamped at zero and the
            // size is capped by the component.
            int divx = visibleRect.width / 6;
            int divy = visibleRect.height / 6;
            rectangle = new Rectangle(Math.max(0, rectangle.x - divx), Math.max(0, rectangle.y - divy),
                    Math.min(size.width, rectangle.width + 2 * divx), Math.min(size.height, rectangle.height + 2 * divy));
        }

        super.adjustVisibility(rectangle);
    }

    final TextAreaUI ui;
}
