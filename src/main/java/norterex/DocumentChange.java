package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.Element;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One insert or remove of a document as a Swing document event, with the line edits it made:
 * each the old line, the new line and how it changed.
 */
public final class DocumentChange implements DocumentEvent {

	/** One line edit. */
	public static final class Edit {
		@Nullable
		private final ConflictLine oldLine;
		@Nullable
		private final ConflictLine newLine;
		@NotNull
		private final ChangeKind kind;

		Edit(@Nullable ConflictLine oldLine, @Nullable ConflictLine newLine, @NotNull ChangeKind kind) {
			this.oldLine = oldLine;
			this.newLine = newLine;
			this.kind = kind;
		}

		@Nullable
		public ConflictLine getOldLine() {
			return oldLine;
		}

		@Nullable
		public ConflictLine getNewLine() {
			return newLine;
		}

		@NotNull
		public ChangeKind getKind() {
			return kind;
		}
	}

	@NotNull
	private final SwingDocument document;
	private final int offset;
	private final int length;
	@NotNull
	private final EventType type;
	private final List<Edit> edits = new ArrayList<Edit>();

	public DocumentChange(@NotNull SwingDocument document, int offset, int length, @NotNull EventType type) {
		this.document = document;
		this.offset = offset;
		this.length = length;
		this.type = type;
	}

	public void addEdit(@Nullable ConflictLine oldLine, @Nullable ConflictLine newLine, @NotNull ChangeKind kind) {
		edits.add(new Edit(oldLine, newLine, kind));
	}

	@NotNull
	public List<Edit> getEdits() {
		return Collections.unmodifiableList(edits);
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	public Document getDocument() {
		return document;
	}

	public EventType getType() {
		return type;
	}

	/** Element changes are not tracked; the line edits tell what changed. */
	public ElementChange getChange(Element elem) {
		return null;
	}
}
