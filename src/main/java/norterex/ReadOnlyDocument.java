package norterex;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text is fixed at construction. Every public edit method below does nothing, so the content can
 * never change after the constructor.
 */
class ReadOnlyDocument extends PlainDocument {
  public ReadOnlyDocument(String text) {
    try {
      // This calls the superclass directly because the override below ignores inserts. Offset 0 is
      // always valid in a new empty document, so the catch cannot run.
      super.insertString(0, text, null);
    } catch (BadLocationException impossible) {
      throw new AssertionFailure(impossible);
    }
  }

  /**
   * Edits from typing, pasting or code are silently dropped and no exception is thrown.
   */
  @Override
  public void insertString(int offset, String str, AttributeSet attr) {
    // Allow nothing to be inserted into this document
  }

  @Override
  public void remove(int offset, int length) {
    // Allow nothing to be removed from this document
  }

  @Override
  public void replace(int offset, int length, String text, AttributeSet attrs) {
    // Allow nothing to be replaced in this document
  }

  @Override
  protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
    // Allow nothing to be inserted into this document
  }

  @Override
  protected void removeUpdate(DefaultDocumentEvent chng) {
    // Allow nothing to be removed from this document
  }
}
