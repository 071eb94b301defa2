package norterex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Ties a text component's edits to its form field: every change of the text notifies the field's
 * listeners. With selectAllOnFocus the whole text is selected when the component gains the focus.
 */
public final class UndoInstaller {

	private UndoInstaller() {
	}

	public static void install(@NotNull JTextComponent text, @NotNull final FormField field, boolean selectAllOnFocus) {
		text.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				field.getChangeNotifier().fire();
			}

			public void removeUpdate(DocumentEvent e) {
				field.getChangeNotifier().fire();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		if (selectAllOnFocus) {
			text.addFocusListener(TextSelection.getInstance());
		}
	}
}
