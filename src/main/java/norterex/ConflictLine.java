package norterex;

import javax.swing.text.Element;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One line of a compare document: its text without the line break, its attributes and, once it
 * is part of the document, its offsets there.
 */
public class ConflictLine implements ConflictHunk {

	@NotNull
	private final DiffInput input;
	@NotNull
	private final String text;
	@NotNull
	private final DiffOptions2 options;
	@Nullable
	private Element element;

	public ConflictLine(@NotNull DiffInput input, @NotNull String text, @NotNull DiffOptions2 options) {
		this.input = input;
		this.text = text;
		this.options = options;
	}

	ConflictLine(@NotNull DiffInput input, @NotNull Element element, @NotNull String text, @NotNull DiffOptions2 options) {
		this(input, text, options);
		this.element = element;
	}

	@NotNull
	public final DiffInput getInput() {
		return input;
	}

	/** The line's text without its line break. */
	@NotNull
	public final String getText() {
		return text;
	}

	@NotNull
	public final String getName() {
		return text;
	}

	@NotNull
	public final DiffOptions2 getOptions() {
		return options;
	}

	/** The id of the line's text: equal texts have equal ids. */
	public final int getLineId() {
		return input.getDocument().getLineId(text);
	}

	/** Whether the line is selected, e.g. as part of a conflict; lines outside a document never are. */
	public final boolean isSelected() {
		return element != null && input.getDocument().isSelected(element);
	}

	public final void setSelected(boolean selected) {
		if (element != null) {
			input.getDocument().setSelected(element, selected);
		}
	}

	@Nullable
	final Element getElement() {
		return element;
	}

	/** The offset of the line's first character in the document; 0 when it is not in one. */
	public final int getStartOffset() {
		return element != null ? element.getStartOffset() : 0;
	}

	public final int getLineStartOffset() {
		return getStartOffset();
	}

	/** The offset after the line's last character, its line break included. */
	public final int getEndOffset() {
		return element != null ? element.getEndOffset() : text.length();
	}

	/** Lines are the same when they stand for the same line of the document. */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConflictLine)) {
			return false;
		}
		ConflictLine line = (ConflictLine) other;
		return element != null ? element == line.element : this == other;
	}

	@Override
	public int hashCode() {
		return element != null ? System.identityHashCode(element) : System.identityHashCode(this);
	}

	@Override
	public String toString() {
		return text;
	}
}
