package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Redoes the last undone edit of the active editor.
 */
public final class PasteAction extends Action3 {

	@NotNull
	private final ComponentProvider view;

	public PasteAction(@NotNull ComponentProvider view) {
		this.view = view;
	}

	@Override
	public void perform() {
		EditorContainer editor = view.getActiveEditor();
		if (editor != null) {
			editor.redo();
		}
	}
}
