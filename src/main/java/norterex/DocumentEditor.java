package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The document of a pane's editor with whether it was changed since it was loaded or saved. The
 * checks synchronize on the lock the caller hands in.
 */
public final class DocumentEditor {

	@NotNull
	private final EditorContainer editor;

	public DocumentEditor(@NotNull EditorContainer editor) {
		this.editor = editor;
	}

	@NotNull
	public EditorContainer getEditor() {
		return editor;
	}

	@NotNull
	public SwingDocument getDocument() {
		return editor.getSwingDocument();
	}

	public boolean isModified(@NotNull Object lock) {
		synchronized (lock) {
			return editor.getView().isModified();
		}
	}

	/** The current text counts as saved. */
	public void markSaved(@NotNull Object lock) {
		synchronized (lock) {
			editor.getView().markSaved();
		}
	}
}
