/*
 * Key listener that turns each key press into a KeyStroke for its KeyStrokeField. It lets plain
 * Tab and Ctrl+Tab move focus, and ignores presses of modifier or lock keys on their own.
 */
package norterex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class KeyStrokeCapture extends KeyAdapter {

   final KeyStrokeField owner;

   KeyStrokeCapture(final KeyStrokeField owner) {
      this.owner = owner;
   }

   @Override
   public void keyPressed(final KeyEvent e) {
      int code = e.getKeyCode();
      if (code == KeyEvent.VK_UNDEFINED) {
         return;
      }

      int mod = e.getModifiers();
      if (code == KeyEvent.VK_TAB && (mod == 0 || mod == KeyEvent.CTRL_MASK)) {
         // allow focus move
         return;
      }

      // A modifier or lock key alone is not a stroke; it only counts as a modifier of the next
      // key.
      if (code == KeyEvent.VK_SHIFT
            || code == KeyEvent.VK_CONTROL
            || code == KeyEvent.VK_ALT
            || code == KeyEvent.VK_ALT_GRAPH
            || code == KeyEvent.VK_META
            || code == KeyEvent.VK_WINDOWS
            || code == KeyEvent.VK_NUM_LOCK
            || code == KeyEvent.VK_CAPS_LOCK) {
         return;
      }

      KeyStroke keyStroke = KeyStroke.getKeyStroke(code, mod);
      owner.setKeyStroke(keyStroke);
      // Consumed so the captured key is not also handled by the text field.
      e.consume();
   }
}
