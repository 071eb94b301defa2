package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Cuts the selection of the active editor to the clipboard.
 */
public final class CutAction extends Action3 {

	@NotNull
	private final ComponentProvider view;

	public CutAction(@NotNull ComponentProvider view) {
		this.view = view;
	}

	@Override
	public void perform() {
		EditorContainer editor = view.getActiveEditor();
		if (editor != null) {
			editor.cut();
		}
	}
}
