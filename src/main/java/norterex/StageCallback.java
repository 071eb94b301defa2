package norterex;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The conflict document's side of a "Save Stage" run: it writes the modified documents (the left
 * one, the working tree version, and the right one, the index version) with the chosen line
 * separator in their files' encodings, and when the run has ended makes the documents editable
 * again. After a successful run the documents count as saved, and a window that asked to be closed
 * is closed.
 */
final class StageCallback implements StagingHandler {

	@NotNull
	private final ConflictDocument document;
	@NotNull
	private final LineSeparator separator;
	private final boolean leftModified;
	private final boolean rightModified;
	@Nullable
	private final MainWindow window;

	StageCallback(@NotNull ConflictDocument document, @NotNull LineSeparator separator, boolean leftModified, boolean rightModified, @Nullable MainWindow window) {
		this.document = document;
		this.separator = separator;
		this.leftModified = leftModified;
		this.rightModified = rightModified;
		this.window = window;
	}

	public void save(@NotNull File workingTreeFile, @NotNull File indexFile) throws IOException {
		if (leftModified) {
			document.writeFile(workingTreeFile, document.leftEditor.getDocument(), writerOf(document.leftBuffer), separator);
		}
		if (rightModified) {
			document.writeFile(indexFile, document.rightEditor.getDocument(), writerOf(document.rightBuffer), separator);
		}
	}

	public void finished(boolean success) {
		document.saveInProgress = false;
		if (leftModified) {
			document.leftEditor.getDocument().setEditable(true);
			if (success) {
				document.leftEditor.markSaved(document.leftLock);
			}
		}
		if (rightModified) {
			document.rightEditor.getDocument().setEditable(true);
			if (success) {
				document.rightEditor.markSaved(document.rightLock);
			}
		}
		document.refreshState();
		if (success && window != null) {
			window.postClosingEvent();
		}
	}

	/** Writes in the encoding of the file. */
	@NotNull
	private static WriterFactory writerOf(@NotNull final EncodedTextFile file) {
		return new WriterFactory() {
			@NotNull
			public Writer openWriter(@NotNull OutputStream out) throws IOException {
				return file.openWriter(out);
			}
		};
	}
}
