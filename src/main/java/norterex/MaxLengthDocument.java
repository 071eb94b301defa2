package norterex;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that takes no more than a maximum number of characters; input that would exceed
 * it is refused with a beep.
 */
public final class MaxLengthDocument extends PlainDocument {

	private final int maxLength;

	public MaxLengthDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (text == null) {
			return;
		}
		if (getLength() + text.length() > maxLength) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset, text, attributes);
	}
}
