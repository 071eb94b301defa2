/*
 * Labeled text field that records a keyboard shortcut. KeyStrokeCapture reports each key press
 * through setKeyStroke, which stores the stroke and puts its formatted text into the field in a
 * fresh ReadOnlyDocument. It then selects that text and fires a change event.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import org.jetbrains.annotations.NotNull;

public final class KeyStrokeField extends LabeledComponent {

   private JTextField field;

   private KeyStroke keyStroke;

   public KeyStrokeField(final String title, final @NotNull Container target) {
      super(title, target);

      field = ComponentFactory3.addTextField(target);
      // This text is overwritten by setKeyStroke(null) at the end of the constructor.
      field.setText(
            KeyStrokeFormat.format(
                  KeyStroke.getKeyStroke(96, Platform.isMac() ? 13 : 11)));
      TextFieldUtil.configure(field);
      field.addKeyListener(new KeyStrokeCapture(this));

      linkLabel(field);
      setKeyStroke(null);
   }

   @NotNull
   @Override
   protected JComponent createComponent(final Container parent) {
      JTextField fieldLocal = field;
      return fieldLocal;
   }

   @Override
   public boolean isFocusable() {
      return true;
   }

   public KeyStroke getKeyStroke() {
      return keyStroke;
   }

   public void setKeyStroke(final KeyStroke keyStroke) {
      this.keyStroke = keyStroke;

      final JTextField oldField = (JTextField)getFieldComponent();

      // Update field
      String text = KeyStrokeFormat.format(keyStroke);
      // The whole document is swapped rather than edited, then selectAll highlights the new text.
      final Document doc = new ReadOnlyDocument(text);
      oldField.setDocument(doc);
      oldField.selectAll();

      // Fire changed event
      fireChanged();
   }
}
