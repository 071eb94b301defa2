/*
 * Scroll pane whose mouse wheel scrolls horizontally instead of vertically while Shift alone is
 * held.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;

public class HorizontalWheelScrollPane extends JScrollPane {
  /**
   * True only while a Shift-only wheel event is being processed.
   */
  private boolean horizontalWheel;

  public HorizontalWheelScrollPane(@NotNull Container attachTo) {
    super(null, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    ComponentFactory3.attachComponent(this, attachTo);
  }

  public HorizontalWheelScrollPane(@NotNull Component view, @NotNull Container attachTo) {
    super(view, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    ComponentFactory3.attachComponent(this, attachTo);
  }

  public JScrollBar getVerticalScrollBar() {
    // Hiding the vertical bar during that event makes Swing's default wheel handling fall back to
    // the horizontal bar.
    if (horizontalWheel)
      return null;
    return super.getVerticalScrollBar();
  }

  // ugly hack to ensure that mouse wheel + shift scrolls the horizontal scroll
  // bar
  protected void processMouseWheelEvent(MouseWheelEvent e) {
    // Shift must be the only modifier among these four: Shift+Ctrl or Shift+Alt still gives
    // ordinary vertical scrolling.
    if ((e.getModifiers() & (InputEvent.SHIFT_MASK
        | InputEvent.CTRL_MASK
        | InputEvent.META_MASK
        | InputEvent.ALT_MASK)) == InputEvent.SHIFT_MASK) {
      horizontalWheel = true;
      try {
        super.processMouseWheelEvent(e);
      } finally {
        horizontalWheel = false;
      }
    } else {
      super.processMouseWheelEvent(e);
    }
  }
}
