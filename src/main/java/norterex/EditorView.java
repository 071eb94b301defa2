package norterex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;

/**
 * The document an editor shows, with whether it was changed since it was loaded or saved.
 */
public final class EditorView {

	@NotNull
	private final EditorContainer editor;
	private long savedVersion;

	EditorView(@NotNull EditorContainer editor) {
		this.editor = editor;
		this.savedVersion = editor.getSwingDocument().getVersion();
	}

	@NotNull
	public EditorContainer getEditor() {
		return editor;
	}

	@NotNull
	public SwingDocument getDocument() {
		return editor.getSwingDocument();
	}

	public boolean isModified() {
		return getDocument().getVersion() != savedVersion;
	}

	/** The current text counts as saved. */
	public void markSaved() {
		savedVersion = getDocument().getVersion();
	}

	/** Calls the listener after every change of the text. */
	public void addChangeListener(@NotNull final Runnable listener) {
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				listener.run();
			}

			public void removeUpdate(DocumentEvent e) {
				listener.run();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}
}
