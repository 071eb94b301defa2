package norterex;

import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

/**
 * Set-up of special text fields.
 */
public final class TextFieldUtil {

  private TextFieldUtil() {
  }

  /**
   * Makes the field capture keys instead of taking typed text: it is read-only, keeps the look of
   * an editable field and receives Tab and Shift+Tab too.
   */
  public static void configure(@NotNull JTextField field) {
    field.setEditable(false);
    field.setFocusTraversalKeysEnabled(false);
    final java.awt.Color background = UIManager.getColor("TextField.background");
    if (background != null) {
      field.setBackground(background);
    }
  }
}
