package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import org.jetbrains.annotations.NotNull;

/**
 * The lines of a compare document. The lines are read from the document each time, so they always
 * show its current state; callers that need a stable state synchronize on this object, which the
 * document also locks while it changes its lines.
 */
public final class DiffInput {

	@NotNull
	private final SwingDocument document;

	DiffInput(@NotNull SwingDocument document) {
		this.document = document;
	}

	@NotNull
	public SwingDocument getDocument() {
		return document;
	}

	@NotNull
	public SwingDocument getOwner() {
		return document;
	}

	/** The number of lines; an empty document has none, and text after the last break is a line. */
	public int lineCount() {
		Element root = document.getDefaultRootElement();
		int count = root.getElementCount();
		// The last element only holds the position after the final line break.
		Element last = root.getElement(count - 1);
		return last.getEndOffset() - last.getStartOffset() <= 1 ? count - 1 : count;
	}

	@NotNull
	public ConflictLine lineAt(int index) {
		Element element = document.getDefaultRootElement().getElement(index);
		return new ConflictLine(this, element, textOf(element), document.getLineOptions(element));
	}

	@NotNull
	public ConflictLine lineAtOffset(int offset) {
		return lineAt(lineIndexAt(offset));
	}

	/** The index of the line holding the offset. */
	public int lineIndexAt(int offset) {
		int index = document.getDefaultRootElement().getElementIndex(offset);
		return Math.min(index, Math.max(0, lineCount() - 1));
	}

	public int indexOf(@NotNull ConflictLine line) {
		Element root = document.getDefaultRootElement();
		Element element = line.getElement();
		if (element == null) {
			return -1;
		}
		int index = root.getElementIndex(element.getStartOffset());
		return root.getElement(index) == element ? index : -1;
	}

	/** The lines from the first to the last index, both included. */
	@NotNull
	public List linesBetween(int first, int last) {
		List result = new ArrayList();
		for (int i = first; i <= last && i < lineCount(); i++) {
			result.add(lineAt(i));
		}
		return result;
	}

	@NotNull
	public List getChildren() {
		return Collections.unmodifiableList(linesBetween(0, lineCount() - 1));
	}

	/** Removes all lines. */
	public void clear() {
		document.clearText();
	}

	/** Removes all lines and properties, for new content. */
	public void reset() {
		document.clearText();
		document.resetLineOptions();
	}

	@NotNull
	private String textOf(@NotNull Element element) {
		int start = element.getStartOffset();
		int end = Math.min(element.getEndOffset(), document.getLength());
		try {
			String text = document.getText(start, Math.max(0, end - start));
			return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
		} catch (BadLocationException e) {
			throw new AssertionFailure(e);
		}
	}
}
