package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Undoes the last edit of the active editor.
 */
public final class CopyAction extends Action3 {

	@NotNull
	private final ComponentProvider view;

	public CopyAction(@NotNull ComponentProvider view) {
		this.view = view;
	}

	@Override
	public void perform() {
		EditorContainer editor = view.getActiveEditor();
		if (editor != null) {
			editor.undo();
		}
	}
}
