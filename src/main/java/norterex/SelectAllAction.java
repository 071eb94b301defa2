package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Copies the selection of the active editor to the clipboard.
 */
public final class SelectAllAction extends Action3 {

	@NotNull
	private final ComponentProvider view;

	public SelectAllAction(@NotNull ComponentProvider view) {
		this.view = view;
	}

	@Override
	public void perform() {
		EditorContainer editor = view.getActiveEditor();
		if (editor != null) {
			editor.copy();
		}
	}
}
