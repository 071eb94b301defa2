/*
 * Pastes into the editor the view reports as active; with no active editor, perform does nothing.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Pastes the clipboard into the active editor.
 */
public final class DeleteAction extends Action3 {

	@NotNull
	private final ComponentProvider view;

	public DeleteAction(@NotNull ComponentProvider view) {
		this.view = view;
	}

	@Override
	public void perform() {
		EditorContainer editor = view.getActiveEditor();
		if (editor != null) {
			editor.paste();
		}
	}
}
