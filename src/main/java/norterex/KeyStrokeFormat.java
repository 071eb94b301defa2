package norterex;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Texts of key strokes: for showing, such as "Ctrl+Shift+A", and for storing in the form
 * KeyStroke.getKeyStroke(String) reads.
 */
public final class KeyStrokeFormat {

  private KeyStrokeFormat() {
  }

  /**
   * The text shown for the key stroke; empty for none.
   */
  @NotNull
  public static String format(@Nullable KeyStroke keyStroke) {
    if (keyStroke == null) {
      return "";
    }
    final String modifiers = KeyEvent.getModifiersExText(keyStroke.getModifiers());
    final String key = keyStroke.getKeyCode() != KeyEvent.VK_UNDEFINED
                       ? KeyEvent.getKeyText(keyStroke.getKeyCode())
                       : String.valueOf(keyStroke.getKeyChar());
    return modifiers.length() > 0 ? modifiers + "+" + key : key;
  }

  /**
   * The stored text of the key stroke, or null for none.
   */
  @Nullable
  public static String serialize(@Nullable KeyStroke keyStroke) {
    return keyStroke != null ? keyStroke.toString() : null;
  }
}
